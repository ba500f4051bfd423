/*
 * Selects the working antenna with a one-byte, 0-based index and maps the reply's first byte to
 * Success when it is 0x10. ReadTag sends its antenna minus 1; WriteTag and WriteTagBlock send the
 * position of the highest set bit of their antenna mask.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

public class WorkAntennaConfig extends BaseMessage {
	/**
	 * Without an argument the body still carries index 0.
	 */
	public WorkAntennaConfig() {
		msgBody = new byte[]{0};
	}
	
	public WorkAntennaConfig(byte antenna) {
		msgBody = new byte[]{antenna};
	}
	
	@Override
	public MsgStatusCode getStatusCode()
	{							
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
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}
			return res;
		}
		
	}
}
