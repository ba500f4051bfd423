/*
 * Carries a 32-bit serial number as a four-byte big-endian body and reads it back from a reply in
 * the same layout.
 */
package com.milerio.API.protocol.crp;

public class MsgKeepAlive extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 保活信息的序列号，等于发送消息时的序列号
		 * <p>
		 * Get response message serial number. Serial number must be defined
		 * before send message.
		 * </p>
		 */
		public final int getMsgSerialNumber() {
			int n = 0;
			// A body shorter than four bytes gives 0. For example, bytes 00 00 01 02 give 258.
			if (buff.length >= 4)
				n = ((buff[0] & 0xFF) << 24) + ((buff[1] & 0xFF) << 16) + ((buff[2] & 0xFF) << 8)
						+ (buff[3] & 0xFF);
			return n;
		}
	}

	public MsgKeepAlive() {
	}

	public MsgKeepAlive(int msgSerialNumber) {
		msgBody = new byte[4];
		// The most significant byte comes first, and each byte cast keeps only the low 8 bits, so
		// 0x01020304 encodes as 01 02 03 04.
		msgBody[0] = (byte) (msgSerialNumber >> 24);
		msgBody[1] = (byte) ((msgSerialNumber >> 16) & 0xFF);
		msgBody[2] = (byte) ((msgSerialNumber >> 8) & 0xFF);
		msgBody[3] = (byte) (msgSerialNumber & 0xFF);
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		if (msgBody == null)
			return null;
		return new ReceivedInfo(msgBody);
	}
}
