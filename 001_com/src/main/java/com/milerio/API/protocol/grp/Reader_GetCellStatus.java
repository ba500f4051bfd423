/*
 * Builds a two-byte request carrying an antenna number and a port, and reads a one-byte status
 * from the reply payload that Decode extracts from rxData. The result is null when Decode finds no
 * payload.
 */
package com.milerio.API.protocol.grp;

/**
 * 天线定位板状态查询帧
 */
public class Reader_GetCellStatus extends BaseMessage
{
	public Reader_GetCellStatus() { }
	
	public Reader_GetCellStatus(byte antNum, byte port)
	{
		msgBody = new byte[2];
		msgBody[0] = antNum;
		msgBody[1] = port;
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
	
		public byte Status()
		{
			if(buff.length >= 1)
				return buff[0];
			return 0;
		}
	}
}
