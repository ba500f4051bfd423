/*
 * Packs a GPI trigger setting into a five-byte body of port, start, stop and a 16-bit delay, and
 * reads a one-byte result from byte 0 of the decoded reply, or null when there is no payload.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_GpiTriggerParameter;

public class Reader_GpiTriggerConfig extends BaseMessage
{
    public Reader_GpiTriggerConfig(){}
    public Reader_GpiTriggerConfig(Gate_GpiTriggerParameter param)
    {
        msgBody = new byte[5];
        msgBody[0] = param.port;
        msgBody[1] = param.start;
        msgBody[2] = param.stop;
        // The delay goes high byte first: a delay of 300 (0x012C) is sent as 0x01 then 0x2C.
        msgBody[3] = (byte)(param.delay >>> 8);
        msgBody[4] = (byte)(param.delay & 0xFF);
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
