package com.milerio.API.protocol.gxp;

import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.IProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * 管程协议的 CProcess 实现 处理管程协议的 粘包拆包等操作.
 */
public class Decode implements IProcess {

	private byte[] recvbuff;

	/**
	 * Bytes not yet consumed as a frame are kept here between parse calls.
	 */
	private List<Byte> buffList = new ArrayList<Byte>();

	/**
	 * 管程协议的 GetConnectMessage 实现 获取连接时发送的数据包 连接
	 */
	public final IMessage getConnectMessage() {
		return new MsgRfidCapabilityQuery();
	}

	/**
	 * 管程协议的 GetDisconnectMessage 实现 获取断开连接时发送的数据包 断开
	 */
	public final IMessage getDisconnectMessage() {
		return new MsgReaderInfoQuery();
	}

	boolean start = false;

	private final ArrayList<byte[]> parseOld(byte[] buff) {

		ArrayList<byte[]> msgAry = new ArrayList<byte[]>();

		if (buff == null)
			return msgAry;

		byte[] m_recvBytes = null;

		if (recvbuff == null) {
			recvbuff = buff;
		} else {
			byte[] bs = new byte[buff.length + recvbuff.length];
			System.arraycopy(recvbuff, 0, bs, 0, recvbuff.length);

			System.arraycopy(buff, 0, bs, recvbuff.length, buff.length);

			recvbuff = bs;
		}

		if (recvbuff.length < MessageFrame.getMsgMinLen()) {
			return msgAry;
		}

		m_recvBytes = recvbuff;
		recvbuff = null;

		int i = 0, bodyLength = 0, lostDataStartIndex = 0;
		while (i < m_recvBytes.length) {
			if (m_recvBytes[i] != MessageFrame.getMsgHeader()) {
				i++;
				continue;
			}

			int minLen = MessageFrame.getMsgMinLen();
			int lenPtr = 5;
			if (i > m_recvBytes.length - minLen) {
				break;
			}

			bodyLength = (m_recvBytes[i + lenPtr] << 8)
					+ m_recvBytes[i + lenPtr + 1];

			if (bodyLength < 0 || bodyLength > 1024) {
				i += 1;
				continue;
			}

			// 逻辑数据长度不足,判定为不完整
			if (bodyLength + minLen > m_recvBytes.length - i) {
				break;
			}
			
			byte[] m_buff = new byte[minLen + bodyLength];
			System.arraycopy(m_recvBytes, i, m_buff, 0, m_buff.length);

			if (Checksum.CheckCRC(m_buff)) {
				msgAry.add(m_buff);
				i += m_buff.length;
				lostDataStartIndex = i;
			} else {
				i += 1;
			}
		}

		return msgAry;
	}

	/**
	 * Scans for header 0x00 0x01, cuts frames of minimum length plus body length, and returns
	 * those that pass Common.Validate. Until the minimum length is buffered, nothing is scanned
	 * and all bytes are kept.
	 */
	private ArrayList<byte[]> parseNew(final byte[] recvbuff) {

		ArrayList<byte[]> res = new ArrayList<byte[]>();
		
		for (int i = 0; i < recvbuff.length; i++) {
			buffList.add(recvbuff[i]);
		}

		if (buffList.size() >= MessageFrame.getMsgMinLen()) {

			int newIndex = 0;
			int i = 0;
			while (i < buffList.size() - 2) {
				int data = buffList.get(i);
				int ver1 = buffList.get(i + 1);
				int ver2 = buffList.get(i + 2);

				if (MessageFrame.getMsgHeader() == data && 0 == ver1
						&& 1 == ver2) {
					newIndex = i;

					if (newIndex == buffList.size() - 1) {
						break;
					}

					// Needs bytes through offset 7 to read the length: at offsets 5 and 6, or 6
					// and 7 when the RS485 bit 0x20 of byte 3 adds an address byte.
					if (buffList.size() <= newIndex + 7) {
						break;
					}
					int addr = (buffList.get(newIndex + 3) & 0x20) > 0 ? 1 : 0;

					int len1 = buffList.get(newIndex + 5 + addr);
					int len2 = buffList.get(newIndex + 6 + addr) & 0xff;

					int commandLen = len1 << 8;
					commandLen = commandLen + len2;
					if (commandLen >= 0) {

						// 检查是否收齐
						if ((buffList.size() - newIndex) < MessageFrame
								.getMsgMinLen() + addr + commandLen) {
							break;
						}

						// Example: a 4-byte body gives a 13-byte frame.
						byte[] maybe = new byte[MessageFrame.getMsgMinLen()
								+ addr + commandLen];
						for (int j = newIndex; j < newIndex + maybe.length; j++) {
							int maybeIndex = j - newIndex;
							maybe[maybeIndex] = buffList.get(j);
						}

						// 校验包
						boolean check = Common.Validate(maybe);
						if (check) {
							res.add(maybe);
							// Points at the frame's last byte; the i++ below moves past it.
							i = newIndex + maybe.length - 1;
						}

					}
				}
				i++;
			}

			// Bytes before i are dropped, including junk without a header. After a full scan i
			// stops at size - 2, so the last two bytes survive as a possible header start.
			List<Byte> newDatas = new ArrayList<Byte>();
			while (i < buffList.size()) {
				newDatas.add(buffList.get(i));
				i++;
			}
			buffList = newDatas;
		}
		return res;
	}

	/**
	 * 管程协议的 Parse 实现 处理拆包/粘包
	 */
	@Override
	public final ArrayList<byte[]> parse(byte[] buff) {
		return parseNew(buff);
	}

	/**
	 * IProcess 的 ParseMessageNotification 的实现 获取通知消息对象.
	 * 
	 * @param recvMsg
	 *            the recv msg
	 * @return the i message notification
	 */
	public final IMessageNotification parseMessageNotification(byte[] recvMsg) {
		// The class is looked up by the type, without the RS485 address. MsgRxdTagData is built
		// directly. Other known types are created by reflection from the class name in this
		// package, which needs a public no-argument constructor. Unknown types or a failed
		// creation return null.
		IMessageNotification msg = null;
		int id = getMessageType(recvMsg);
		if (id == MessageType.msgClass.get("MsgRxdTagData")) {
			msg = new MsgRxdTagData();
			msg.setReceivedData(recvMsg);
		} else if (MessageType.msgType.containsKey(id)) {
			try {
				Class<?> type = Class
						.forName("com.milerio.API.protocol.gxp."
								+ MessageType.msgType.get(id));
				msg = (IMessageNotification) type.newInstance();
				msg.setReceivedData(recvMsg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return msg;
	}

	/**
	 * Gets the message type.
	 * 
	 * @param msg
	 *            the msg
	 * @return the message type
	 */
	public final int getMessageType(byte[] msg) {
		int t = 0;
		// Returns 0 for fewer than 5 bytes. The RS485 flag is masked out and no address is added.
		if (msg.length >= 5) {
			t = (short) (((msg[3] & 0x1f) << 8) + (msg[4] & 0xff));
		}
		return t;
	}

	/**
	 * 获取标识ID.
	 * 
	 * @param msg
	 *            消息体
	 * @return int
	 */
	public final int getMessageID(byte[] msg) {
		return Common.GetMessageID(msg);
	}

	@Override
	public void clearDataBuff() {
		// Discards any buffered partial frame.
		buffList.clear();
		start = false;
	}

}
