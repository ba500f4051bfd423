/*
 * Sends an empty body and reads the decoded reply's first byte as the result, with 0 for an empty
 * reply and null when decoding gives no data.
 */
package com.milerio.API.protocol.grp;

public class Reader_TagClean extends BaseMessage {

	public Reader_TagClean() {
		msgBody = new byte[0];
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		byte[] data = Decode.getRxMessageData(rxData);
		if (data == null) {
			return null;
		} else {
			return new ReceivedInfo(data);
		}
	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		public final byte getConfigResult() {
			byte res = 0;
			if(buff.length >= 1)
				res = buff[0];
			return res;
		} 
	}
}
