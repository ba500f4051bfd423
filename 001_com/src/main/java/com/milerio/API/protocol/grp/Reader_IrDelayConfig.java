/*
 * Sends the entry delay as a one-byte body and reports byte 0 of the decoded reply as the result.
 * An empty reply gives 0, a missing payload gives null, and Reader_IrDelayQuery reads the value
 * back.
 */
package com.milerio.API.protocol.grp;

/**
 * 单帧盘点、触发盘点时，判断标签是否进入识读区延时
 */
public class Reader_IrDelayConfig extends BaseMessage
{
    public Reader_IrDelayConfig(byte time){ msgBody = new byte[]{time  }; }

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
    
    	public final byte getConfigResult()
    	{
            byte res = 0;
    		if(buff.length >= 1)
                res = buff[0];
            return res;
    	}
    }
}
