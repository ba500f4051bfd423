/*
 * Query that sets no body of its own; the reply's first byte is read back as the profile ID.
 */
package com.milerio.API.protocol.lrp;

public class RfLinkProfileQuery extends BaseMessage{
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

		public final byte getProfileID() {
			// A null or empty reply gives 0.
			byte pid = 0;
			if (buff != null && buff.length > 0) {
				pid = buff[0];
			}
			return pid;
		}
	}	
}
