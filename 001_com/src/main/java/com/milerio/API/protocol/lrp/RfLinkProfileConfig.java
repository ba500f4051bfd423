/*
 * Sends one profile ID byte and reports Success only when the reply's first byte is 0x10; no reply
 * is Timeout and anything else, including an empty reply, is Failed.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

public class RfLinkProfileConfig extends BaseMessage{
	public RfLinkProfileConfig() {		
	}
	
	public RfLinkProfileConfig(byte profileID) {
		msgBody = new byte[]{profileID};
	}
	
	@Override
	public MsgStatusCode getStatusCode()
	{															
		// Timeout leaves the stored statusCode unchanged; the other branches overwrite it.
		if (rxData == null)
		{
			return MsgStatusCode.Timeout;
		}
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
			// 0 stands for an empty reply and never matches the 0x10 success code.
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}			
			return res;
		}
	}	
}
