/*
 * Sends a UTC time query; its ReceivedInfo only wraps the reply bytes and has no accessor that
 * decodes them.
 */
package com.milerio.API.protocol.grp;

/**
 * 查询控制板UTC时间
 */
public class Gate_CtrbUtcTimeQuery extends BaseMessage
{  
	public Gate_CtrbUtcTimeQuery()
	{ 
	}

	@Override
	public final ReceivedInfo getReceivedMessage()
	{
		byte[] buff = Decode.getRxMessageData(super.rxData);
		if(buff == null)
			return null;
		return new ReceivedInfo(buff);
	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
		public ReceivedInfo(byte[] buff)
		{
			super(buff);
		} 
	}
}
