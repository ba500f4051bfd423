/*
 * Sends this frame without setting a body and turns the decoded reply, minus its first byte, into
 * text using the platform default charset. A reply of one byte or less gives an empty string.
 */
package com.milerio.API.protocol.grp;

//硬件版本查询
public class Reader_HWversionQuery extends BaseMessage
{
	@Override
	public final ReceivedInfo getReceivedMessage()
	{
		byte[] data = Decode.getRxMessageData(rxData);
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
	
		public final String getVersion()
		{
            String v = "";
			if(buff.length > 1)
                v = new String(buff, 1, buff.length - 1);
            return v;
		}
	}

}
