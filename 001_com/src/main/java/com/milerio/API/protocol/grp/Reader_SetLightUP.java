/*
 * Sends address and port as a two-byte body. ReceivedMessage, not getReceivedMessage, builds the
 * ReceivedInfo, or returns null when decoding gives no data.
 */
package com.milerio.API.protocol.grp;

public class Reader_SetLightUP extends BaseMessage {
	public Reader_SetLightUP() {
	}

	public Reader_SetLightUP(byte addr, byte port) {
		msgBody = new byte[2];
		msgBody[0] = addr;
		msgBody[1] = port;
	}

	public ReceivedInfo ReceivedMessage() {
		byte[] data = Decode.getRxMessageData(rxData);
		if (data == null) {
			return null;
		} else {
			return new ReceivedInfo(data);
		}
	}

	public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * First reply byte, or 0 for an empty reply.
		 */
		public byte ConfigResult() {
			byte res = 0;
			if(buff.length >= 1)
				res = buff[0];
			return res;
		}
	}
}
