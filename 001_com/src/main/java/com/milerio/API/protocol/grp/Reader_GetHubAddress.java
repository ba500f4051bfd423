/*
 * Asks for an address by sending a one-byte body holding the antenna number, then exposes the
 * first byte of the decoded reply as the address, or 0 when the reply is empty; a missing payload
 * gives null.
 */
package com.milerio.API.protocol.grp;

/**
 * 天线定位板地址查询帧
 */
public class Reader_GetHubAddress extends BaseMessage
{
	public Reader_GetHubAddress(byte antNum)
	{
		msgBody = new byte[1];
		msgBody[0] = antNum;
	}
	
	@Override
	public ReceivedInfo getReceivedMessage()
	{
		byte[] data = Decode.getRxMessageData(rxData);
		if(data == null) return null;
		return new ReceivedInfo(data);
	}
	
	/**
	 * 接收帧类定义
	 *
     */
	public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
		public ReceivedInfo(byte[] buff)
        {
			super(buff);
		}
	
		public byte Address()
		{
			if(buff.length >= 1)
				return buff[0];
			return 0;
		}
	}
}
