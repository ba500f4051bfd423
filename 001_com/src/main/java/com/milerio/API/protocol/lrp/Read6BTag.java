/*
 * Builds a read request from an 8-byte UID, a start address and a length, and splits the reply
 * into an antenna id and data bytes. The requested length is kept in a static field that getData
 * reads.
 */
package com.milerio.API.protocol.lrp;

public class Read6BTag extends BaseMessage {
	/**
	 * Static, so every instance shares it: it holds the length of the most recently constructed
	 * request. A reply parsed after another request was built is checked against that newer
	 * length.
	 */
	public static int datalength;

	public Read6BTag() {
		super();
	}

	/**
	 * uid must hold at least 8 bytes. The body is laid out as the UID in bytes 0 to 7, then the
	 * start address at index 8, then the length at index 9.
	 */
	public Read6BTag(byte[] uid, byte startaddr, byte length) {
		msgBody = new byte[10];
		datalength = length;
		System.arraycopy(uid, 0, msgBody, 0, 8);
		msgBody[8] = startaddr;
		msgBody[9] = length;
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

		public final int getAntId() {
			// A payload of a single byte has no data, so it gives -1 instead of an antenna id.
			if (buff != null && buff.length > 1) {

				return buff[0];
			} else {
				return -1;
			}
		}

		public final byte[] getData() {
			// Expects one antenna byte plus datalength data bytes: with a length of 4, a 5-byte
			// payload returns bytes 1 to 4, and any other size returns null.
			if (buff.length == datalength + 1) {
				byte[] data = new byte[datalength];
				System.arraycopy(buff, 1, data, 0, datalength);
				return data;
			}
			return null;
		}
	}
}
