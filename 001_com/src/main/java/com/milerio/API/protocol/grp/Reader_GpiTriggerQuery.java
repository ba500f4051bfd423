/*
 * Asks for the GPI trigger setting of one port and rebuilds a Gate_GpiTriggerParameter from the
 * decoded reply, whose bytes 1 to 5 follow the order that Reader_GpiTriggerConfig writes. A reply
 * under six bytes gives null rather than a partly filled parameter.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_GpiTriggerParameter;

public class Reader_GpiTriggerQuery extends BaseMessage
{
    public Reader_GpiTriggerQuery(){}
    public Reader_GpiTriggerQuery(byte port){ msgBody = new byte[] { port }; }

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
    	public ReceivedInfo(byte[] Buff)
        {
    		super(Buff);
    	}
    
    	public final Gate_GpiTriggerParameter getGate_GpoTriggerParam()
    	{
            Gate_GpiTriggerParameter param = null;
    		if(buff.length >= 6)
            {
                param = new Gate_GpiTriggerParameter();
                param.port = buff[1];
                param.start = buff[2];
                param.stop = buff[3];
                // Only the low byte is masked; the sign-extended high byte comes out right after
                // the short cast: 0x01 and 0x2C give 256 + 44 = 300.
                param.delay = (short)((buff[4] << 8) + (buff[5] & 0xFF));
            }
            return param;
    	}
    }
}
