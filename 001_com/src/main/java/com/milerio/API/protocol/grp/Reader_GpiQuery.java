/*
 * Queries one GPI port, named in a one-byte body, and reads the port back from byte 1 and its
 * level from byte 2 of the decoded reply; each is 0 when the reply is too short.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.Util;

/**
 * GPI输入状态查询
 */
public class Reader_GpiQuery extends BaseMessage
{
    public Reader_GpiQuery(){}
    public Reader_GpiQuery(byte port){ msgBody = new byte[]{port}; }
	
	@Override
	public final ReceivedInfo getReceivedMessage() 
	{
		byte[] data = Decode.getRxMessageData(rxData);
		// The payload is printed as hex to standard output before the null check, so this logging
		// runs on every call.
		String s = Util.convertByteArrayToHexString(data);
		System.out.println("------------------接收GPI---------------------");
		System.out.println(s);
		System.out.println("------------------接收GPI---------------------");
		if(data == null) return null;
		return new ReceivedInfo(data);
	}
	
	/**
	 * 接收帧类定义
	 *
     */
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
		public ReceivedInfo(byte[] buff)
        {
			super(buff);
		}
		
		public final byte getPort()
		{
			byte port = 0;
			if(buff.length >= 2)
				port = buff[1];
			return port;
		}
		
		public final byte getLevel()
		{
			byte level = 0;
			if(buff.length >= 3)
				level = buff[2];
			return level;
		}
		
	}
}
