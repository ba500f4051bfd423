/*
 * Writes an inventory mode setting as a five-byte body in the fixed order address, mode, session,
 * target, repeat, and reads a one-byte result from byte 0 of the decoded reply.
 * Reader_InventoryModeQuery reads the same five fields back in this order, starting at byte 1.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.GateInventoryModeParameter;

public class Reader_InventoryModeConfig extends BaseMessage
{

    public Reader_InventoryModeConfig(){}
    public Reader_InventoryModeConfig(GateInventoryModeParameter param)
    {
        msgBody = new byte[5];
        msgBody[0] = param.address;
        msgBody[1] = param.mode;
        msgBody[2] = param.session;
        msgBody[3] = param.target;
        msgBody[4] = param.repeat;
    }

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
