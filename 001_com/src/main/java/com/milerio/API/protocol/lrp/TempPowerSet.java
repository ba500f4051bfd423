/*
 * Sends a single power byte and exposes the reply's first byte as its config result; status
 * handling is left to BaseMessage.
 */
package com.milerio.API.protocol.lrp;

public class TempPowerSet extends BaseMessage {
	public TempPowerSet() {}
	
	public TempPowerSet(byte power) {
		msgBody = new byte[1];
		msgBody[0] = power;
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
			// An empty reply reads as 0.
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}
			return res;
		}
	}
}
