/*
 * Requests the reader's identifier and returns the decoded reply payload from rxData.
 */
package com.milerio.API.protocol.lrp;

public class IdentifyGet extends BaseMessage {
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

		public final byte[] getIdentifier() {
			// Only a payload of exactly 12 bytes counts as an identifier; the same buffer is
			// returned, not a copy.
			if (buff.length == 12) {
				return buff;
			} else {
				return null;
			}
		}
	}
}
