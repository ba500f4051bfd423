/*
 * Sends this frame without setting a body and reads the delay from byte 1 of the decoded reply,
 * skipping byte 0. A reply under two bytes gives 0, and no payload gives null.
 */
package com.milerio.API.protocol.grp;

/**
 * 查询判断标签是否进入识读区延时
 */
public class Reader_IrDelayQuery extends BaseMessage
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
    
    	public final byte getTime()
    	{
            byte time = 0;
    		if(buff.length >= 2)
                time = buff[1];
            return time;
    	}
    }
}
