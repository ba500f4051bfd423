/*
 * Sends one angle byte and reads the decoded reply's first byte as the result, or returns null
 * when decoding gives no data.
 */
package com.milerio.API.protocol.grp;

public class Reader_SwitchAngle extends BaseMessage {

	public Reader_SwitchAngle() {
	}

	// Byte angle 旋转角度、
	public Reader_SwitchAngle(Byte angle) {
		msgBody = new byte[1];
		msgBody[0] = angle;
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

		/**
		 * Returns 0 when the reply is empty.
		 */
		public final byte getConfigResult() {
			byte res = 0;
			if(buff.length >= 1)
				res = buff[0];
			return res;
		}
	}
}
