/*
 * Sends a one-byte power value and reads back a single return-loss byte.
 */
package com.milerio.API.protocol.lrp;

public class IrPortReturnLossGet extends BaseMessage {
	public IrPortReturnLossGet() {
		super();
	}

	public IrPortReturnLossGet(byte power) {
		msgBody = new byte[1];
		msgBody[0] = power;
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

		public final byte ReturnLoss() {
			// The -1 fallback is the byte 0xFF, so it cannot be told apart from a reply byte of
			// 0xFF.
			if (buff.length == 1) {
				return buff[0];
			} else {
				return -1;
			}
		}
	}
}
