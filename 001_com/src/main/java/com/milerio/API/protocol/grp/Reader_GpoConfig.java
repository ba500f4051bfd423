/*
 * Sets one GPO output by sending a two-byte body of port then level, and reports byte 0 of the
 * decoded reply as the result. An empty reply gives 0, and null comes back when Decode returns no
 * payload.
 */
package com.milerio.API.protocol.grp;

/**
 * GPO输出控制
 */
public class Reader_GpoConfig extends BaseMessage
{
    public Reader_GpoConfig(){}
    public Reader_GpoConfig(byte port, byte level)
    {
        msgBody = new byte[]{port, level};
    }
	
	@Override
	public final ReceivedInfo getReceivedMessage()
	{
		byte[] data = Decode.getRxMessageData(rxData);
		if(data == null) return null;
		return new ReceivedInfo(data);
	}
	
	/**
	 *接收帧类定义
	 */
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
		public ReceivedInfo(byte[] buff)
        {
			super(buff);
		}
	
		public final byte getConfigResult()
		{
            byte res = 0;
			if(buff.length >= 1)
                res = buff[0];
            return res;
		}
	}

}
