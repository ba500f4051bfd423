/*
 * Builds a kill-tag request from a KillTagParameter: an antenna byte, the kill password, then an
 * optional select-tag block marked with parameter id 1 and a two-byte big-endian length. The
 * reply's first byte is the kill result. getStatusCode gives Timeout when rxData is null, Success
 * for a result of 0 and Failed otherwise.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.KillTagParameter;

public class MsgKillTag extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 销毁结果, 0表示成功
		 * <p> Get kill tag result. </p>
		 */
		public final byte getKillResult() {
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}
			return res;
		}
	}

	public MsgKillTag() {
	}

	/**
	 * <p>
	 * 销毁电子标签
	 * </p>
	 * <p>
	 * Kill Tag.
	 * </p>
	 * 
	 * @param param
	 *            销毁参数 Kill tag parameter object.
	 */
	public MsgKillTag(KillTagParameter param) {
		// Byte 0 holds the antenna and bytes 1 to 4 hold the kill password, so a password longer
		// than four bytes makes arraycopy throw. The select block adds an id byte, two length
		// bytes and the data, so a 12-byte selector gives 5 + 3 + 12 = 20 bytes.
		int len = 5;
		if (param.selectTagParameter != null) {
			len += 3 + param.selectTagParameter.length;
		}
		msgBody = new byte[len];

		msgBody[0] = param.antenna;
		System.arraycopy(param.killPassword, 0, msgBody, 1,
				param.killPassword.length);

		int p = 5;
		if (param.selectTagParameter != null) {
			msgBody[p] = 1; // pid
			p++;
			// The length is written high byte first, so a 12-byte selector is written as 00 0C.
			msgBody[p] = (byte) ((param.selectTagParameter.length >> 8) & 0xFF);
			p++;
			msgBody[p] = (byte) (param.selectTagParameter.length & 0xFF);
			p++;
			System.arraycopy(param.selectTagParameter, 0, msgBody, p,
					param.selectTagParameter.length);
			p += param.selectTagParameter.length;
		}
	}

	@Override
	public MsgStatusCode getStatusCode() {
		if (rxData == null) {
			return MsgStatusCode.Timeout;
		} else if (getReceivedMessage().getKillResult() == 0) {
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
