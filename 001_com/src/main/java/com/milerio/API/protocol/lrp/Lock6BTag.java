/*
 * Builds a request from an 8-byte UID and a lock address, and reads back an antenna id and status.
 */
package com.milerio.API.protocol.lrp;

public class Lock6BTag extends BaseMessage {
	public Lock6BTag() {
		super();
	}

	/**
	 * uid must hold at least 8 bytes; only the first 8 are copied, and the lock address goes at
	 * index 8.
	 */
	public Lock6BTag(byte[] uid, byte lockaddr) {
		msgBody = new byte[9];
		System.arraycopy(uid, 0, msgBody, 0, 8);
		msgBody[8] = lockaddr;
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		byte[] data = Decode.getRxMessageData(rxData);
		if (data == null) {
			return null;
		}
		return new ReceivedInfo(data);
	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		public final byte getAntId() {
			// Both getters return -1 unless the reply is exactly two bytes: antenna first, then
			// status.
			if (buff.length == 2) {
				return buff[0];
			} else {
				return -1;
			}
		}

		public final byte getStatus() {
			if (buff.length == 2) {
				return buff[1];
			} else {
				return -1;
			}
		}
	}
}
