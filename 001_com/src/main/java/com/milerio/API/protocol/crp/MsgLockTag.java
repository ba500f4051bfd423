/*
 * Builds a lock request from a LockTagParameter and reads the lock result from the reply's first
 * byte. The body is the antenna, the memory area code and the lock type code. These are followed
 * by an optional select-tag block with parameter id 1 and a big-endian two-byte length, then an
 * optional access password block with id 2 and no length field. getStatusCode gives Timeout when
 * rxData is null, Success for a result of 0 and Failed otherwise.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.LockTagParameter;

public class MsgLockTag extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 锁定结果, 0表示成功
		 * <p> Get lock results. </p>
		 */
		public final byte getLockResult() {
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}
			return res;
		}
	}

	public MsgLockTag() {
	}

	/**
	 * <p>
	 * 锁定电子标签
	 * </p>
	 * <p>
	 * Lock Tag.
	 * </p>
	 * 
	 * @param param
	 *            锁定参数 The lock parameter object.
	 */
	public MsgLockTag(LockTagParameter param) {
		int len = 3;
		if (param.selectTagParameter != null) {
			len += 3 + param.selectTagParameter.length;
		}
		if (param.accessPassword != null) {
			// The password block is counted as one id byte plus four password bytes, so a longer
			// password makes arraycopy throw.
			len += 5;
		}
		msgBody = new byte[len];

		msgBody[0] = (byte) param.antenna;
		msgBody[1] = (byte) param.lockMemory.getValue();
		msgBody[2] = (byte) param.lockType.getValue();

		// For example, an antenna with a 12-byte selector and a password gives 3 + 15 + 5 = 23
		// bytes, with the password id at index 18.
		int p = 3;
		if (param.selectTagParameter != null) {
			msgBody[p] = 1; // pid
			p++;
			msgBody[p] = (byte) ((param.selectTagParameter.length >> 8) & 0xFF);
			p++;
			msgBody[p] = (byte) (param.selectTagParameter.length & 0xFF);
			p++;
			System.arraycopy(param.selectTagParameter, 0, msgBody, p,
					param.selectTagParameter.length);
			p += param.selectTagParameter.length;
		}

		if (param.accessPassword != null) {
			msgBody[p] = 2; // pid
			p++;
			System.arraycopy(param.accessPassword, 0, msgBody, p,
					param.accessPassword.length);
			p += param.accessPassword.length;
		}
	}

	@Override
	public MsgStatusCode getStatusCode() {
		if (rxData == null) {
			return MsgStatusCode.Timeout;
		} else if (getReceivedMessage().getLockResult() == 0) {
			statusCode = MsgStatusCode.Success;
		} else {
			statusCode = MsgStatusCode.Failed;
		}
		return statusCode;
	}

	@Override
	public void setStatusCode(MsgStatusCode value) {
		statusCode = value;
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		if (msgBody == null)
			return null;
		return new ReceivedInfo(msgBody);
	}
}
