/*
 * Sends a one-byte reader address as the body and turns the reply's first byte into a status:
 * Timeout with no reply, Success when that byte is 0x10, Failed otherwise.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

public class ReaderAddressConfig extends BaseMessage{
	public ReaderAddressConfig() {	}

	public ReaderAddressConfig(byte address) {
		msgBody = new byte[]{address};		
	}
	
	@Override
	public MsgStatusCode getStatusCode()
	{														
		if (rxData == null)
		{
			return MsgStatusCode.Timeout;	
		}
		
		// The reply is parsed twice, once for the null check and once for the result.
		if (getReceivedMessage() != null && getReceivedMessage().getConfigResult() == 0x10)
		{
			statusCode = MsgStatusCode.Success;			
		}else
		{
			statusCode = MsgStatusCode.Failed;
		}			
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

		public final byte getConfigResult() {
			// An empty reply yields 0, which getStatusCode reports as Failed.
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}			
			return res;
		}
	}
}
