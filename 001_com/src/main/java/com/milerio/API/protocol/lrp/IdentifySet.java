/*
 * Sends a 12-byte identifier as the message body and reads back a one-byte result.
 */
package com.milerio.API.protocol.lrp;

public class IdentifySet extends BaseMessage {
	public IdentifySet() {
		super();
	}

	public IdentifySet(byte[] identifier) {
		// Any length other than 12 is rejected before the body is built; the bytes are copied, so
		// later edits to the caller's array do not reach msgBody.
		if (identifier.length == 12) {
			msgBody = new byte[12];
			System.arraycopy(identifier, 0, msgBody, 0, 12);
		} else {
			throw new IllegalArgumentException("Invalid argument");
		}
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

		public final byte getConfigResult() {
			// An empty reply yields 0.
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}
			return res;
		}
	}
}
