/*
 * Asks for the working antenna; any reply at all counts as Success and its first byte is read as
 * the antenna.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

public class WorkAntennaQuery extends BaseMessage{
	@Override
	public MsgStatusCode getStatusCode()
	{							
		if (rxData == null)
		{
			return MsgStatusCode.Timeout;	
		}
			
			// The reply's content is not checked before reporting Success.
			statusCode = MsgStatusCode.Success;			
	
		return statusCode;
	}
	
	@Override
	public void setStatusCode(MsgStatusCode value)	
	{
		statusCode = value;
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
				
		public final int getAntenna() {
			// The signed byte widens to int, so 0x80 and above come back negative; an empty reply
			// gives 0.
			byte antenna = 0;
			if (buff.length > 0) {
				antenna = buff[0];
			}
			return antenna;
		}

	}
	
	
}
