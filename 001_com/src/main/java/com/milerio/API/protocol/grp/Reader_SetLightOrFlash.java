/*
 * Sends antenna number, port and status as a three-byte body and reads the decoded reply's first
 * byte as the result.
 */
package com.milerio.API.protocol.grp;

public class Reader_SetLightOrFlash extends BaseMessage {
	public Reader_SetLightOrFlash() {
	}

	public Reader_SetLightOrFlash(byte antnum, byte port, byte status) {
		msgBody = new byte[3];
		msgBody[0] = antnum;
		msgBody[1] = port;
		msgBody[2] = status;
	}

	@Override
	public ReceivedInfo getReceivedMessage() {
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
		 * Returns 0 for an empty reply, so an empty reply and a 0 result look the same.
		 */
		public byte ConfigResult() {
			byte res = 0;
			if(buff.length >= 1)
				res = buff[0];
			return res;
		}
	}
}
