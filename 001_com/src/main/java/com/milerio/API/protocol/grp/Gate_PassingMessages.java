/*
 * Wraps a sub-message of another protocol inside a gate-level body: byte 0 codes the protocol as
 * 1, 2 or 3, byte 1 holds the address, bytes 2 and 3 stay zero, and the sub-message bytes start at
 * offset 4. Two private hooks send extra configuration messages through a Reader, one before and
 * one after a wrapped WriteTag or ReadTag. On receipt, getReceivedMessage cuts the payload out of
 * rxData with Decode.getRxMessageData. ReceivedInfo then splits that payload back into type,
 * address and frame, and hands the frame to the stored sub-message.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.ProtocolVersion;
import com.milerio.API.core.IMessage;
import com.milerio.API.protocol.lrp.EpcMatchConfig;
import com.milerio.API.protocol.lrp.ReadTag;
import com.milerio.API.protocol.lrp.WriteTag;

public class Gate_PassingMessages extends BaseMessage {

	/**
	 * Sub-message kept so the hooks and ReceivedInfo can inspect and fill it; it stays null when
	 * the byte-array constructor is used.
	 */
	private IMessage msg;

	// <MType,MAddress,SubMessageData>
	public Gate_PassingMessages() {
	}

	public Gate_PassingMessages(ProtocolVersion mType, byte mAddr, byte[] mMsgFrame) {
		// The body is four header bytes plus the frame, so a 6-byte frame gives a 10-byte body; a
		// null frame gives just the header.
		int len = 4;
		if (mMsgFrame != null) {
			len += mMsgFrame.length;
		}
		msgBody = new byte[len];
		// Any other protocol version leaves byte 0 at zero.
		switch (mType) {
		case CRP:
			msgBody[0] = 1;
			break;
		case LRP:
			msgBody[0] = 2;
			break;
		case RRP:
			msgBody[0] = 3;
			break;
		default:
			break;
		}
		msgBody[1] = mAddr;

		if (mMsgFrame != null) {
			System.arraycopy(mMsgFrame, 0, msgBody, 4, mMsgFrame.length);
		}
	}

	public Gate_PassingMessages(ProtocolVersion mType, byte mAddr, IMessage subMsg) {
		msg = subMsg;
		int len = 4;
		byte[] tx = null;
		if (msg != null) {
			// The sub-message's transmit bytes are taken once here and copied after the header.
			tx = msg.getTransmitterData();
			len += tx.length;
		}
		msgBody = new byte[len];
		switch (mType) {
		case CRP:
			msgBody[0] = 1;
			break;
		case LRP:
			msgBody[0] = 2;
			break;
		case RRP:
			msgBody[0] = 3;
			break;
		default:
			break;
		}
		msgBody[1] = mAddr;
		if (tx != null) {
			System.arraycopy(tx, 0, msgBody, 4, tx.length);
		}
	}

	/***
	 * 写标签或读标签前设置工作天线及EPC匹配
	 * 
	 * @param sender
	 *            发送子消息的Reader对象
	 */
	private void PassingMessages_OnExecuting(Object sender) {
		// set work antenna
		if (msg instanceof WriteTag) {

			Reader r = (Reader) sender;
			byte antenna = 0;
			// Later checks overwrite earlier ones, so the highest set bit of the mask decides; a
			// mask of 0x05 ends with antenna 0x02.
			if ((((WriteTag) (msg instanceof WriteTag ? msg : null)).writeParam.antenna & 0x01) > 0) {
				antenna = 0x00;
			}
			if ((((WriteTag) (msg instanceof WriteTag ? msg : null)).writeParam.antenna & 0x02) > 0) {
				antenna = 0x01;
			}
			if ((((WriteTag) (msg instanceof WriteTag ? msg : null)).writeParam.antenna & 0x04) > 0) {
				antenna = 0x02;
			}
			if ((((WriteTag) (msg instanceof WriteTag ? msg : null)).writeParam.antenna & 0x08) > 0) {
				antenna = 0x03;
			}
			if ((((WriteTag) (msg instanceof WriteTag ? msg : null)).writeParam.antenna & 0x10) > 0) {
				antenna = 0x04;
			}
			if ((((WriteTag) (msg instanceof WriteTag ? msg : null)).writeParam.antenna & 0x20) > 0) {
				antenna = 0x05;
			}
			if ((((WriteTag) (msg instanceof WriteTag ? msg : null)).writeParam.antenna & 0x40) > 0) {
				antenna = 0x06;
			}
			if ((((WriteTag) (msg instanceof WriteTag ? msg : null)).writeParam.antenna & 0x80) > 0) {
				antenna = 0x07;
			}

			com.milerio.API.protocol.lrp.WorkAntennaConfig submsg1 = new com.milerio.API.protocol.lrp.WorkAntennaConfig(antenna);
			Gate_PassingMessages msg1 = new Gate_PassingMessages(ProtocolVersion.LRP, (byte) 0x01, submsg1);
			// The EPC match is set only when the antenna config send returns true, and only if the
			// write data is non-empty; that data becomes the match pattern with mode 0x00.
			if (r.send(msg1)) {
				byte[] epc = (((WriteTag) (msg instanceof WriteTag ? msg : null)).writeParam.writeData);
				if (epc.length > 0) {

					EpcMatchConfig submsg = new EpcMatchConfig((byte) 0x00, epc);
					Gate_PassingMessages msg = new Gate_PassingMessages(ProtocolVersion.LRP, (byte) 0x01, submsg);
					r.send(msg);

				}
			}

		} else if (msg instanceof ReadTag) {

			Reader r = (Reader) sender;
			// For reads, 0xFF is sent as the antenna value and no EPC match is set.
			byte antenna = (byte) 0xFF;
			com.milerio.API.protocol.lrp.WorkAntennaConfig submsg1 = new com.milerio.API.protocol.lrp.WorkAntennaConfig(antenna);
			Gate_PassingMessages msg1 = new Gate_PassingMessages(ProtocolVersion.LRP, (byte) 0x01, submsg1);

			r.send(msg1);

		}

	}

	/***
	 * 写标签或读标签后取消EPC匹配
	 * 
	 * @param sender
	 *            发送子消息的Reader对象
	 */
	private void PassingMessages_OnExecuted(Object sender) {

		if (msg instanceof WriteTag) {

			Reader r = (Reader) sender;
			// Mode 0x01 with null data is sent after both writes and reads.
			EpcMatchConfig submsg = new EpcMatchConfig((byte) 0x01, null);
			Gate_PassingMessages msg = new Gate_PassingMessages(ProtocolVersion.LRP, (byte) 0x01, submsg);

			r.send(msg);

		} else if (msg instanceof ReadTag) {

			Reader r = (Reader) sender;
			EpcMatchConfig submsg = new EpcMatchConfig((byte) 0x01, null);
			Gate_PassingMessages msg = new Gate_PassingMessages(ProtocolVersion.LRP, (byte) 0x01, submsg);

			r.send(msg);

		}

	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		// Returns null when rxData is six bytes or shorter; otherwise the payload excludes the
		// first five bytes and the last byte.
		byte[] data = Decode.getRxMessageData(rxData);
		if (data == null) {
			return null;
		}

		return new ReceivedInfo(data, msg);

	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

		private IMessage msg;

		public ReceivedInfo(byte[] buff, IMessage msg) {
			super(buff);
			this.msg = msg;
		}

		public final ProtocolVersion getMType() {
			ProtocolVersion mt = ProtocolVersion.Unknown;
			// Unknown is returned for an empty buffer or for any first byte other than 1 to 3.
			if (buff.length >= 1) {
				switch (buff[0]) {
				case 1:
					mt = ProtocolVersion.CRP;
					break;
				case 2:
					mt = ProtocolVersion.LRP;
					break;
				case 3:
					mt = ProtocolVersion.RRP;
					break;
				}

			}
			return mt;
		}

		public final byte getMAddress() {
			byte mAddress = 0x00;
			if (buff.length >= 2) {
				mAddress = buff[1];
			}
			return mAddress;
		}

		public final byte[] getMessageFrame() {
			byte[] mf = null;
			// Needs at least one byte past the four-byte header; a 9-byte buff yields a 5-byte
			// frame.
			if (buff.length >= 5) {
				mf = new byte[buff.length - 4];
				System.arraycopy(buff, 4, mf, 0, mf.length);
			}
			return mf;
		}

		/****
		 * @return 子消息实体对象
		 */
		public final IMessage getSubMessage() {
			// Loads the frame into the message given at construction and returns that same object;
			// null when none was given.
			if (msg == null) return null;
			msg.setReceivedData(getMessageFrame());
			return msg;

		}

	}

}
