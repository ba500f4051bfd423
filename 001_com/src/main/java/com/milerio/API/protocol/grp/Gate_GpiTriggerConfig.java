/*
 * Serializes a Gate_GpiTriggerParameter into a 5-byte command body and reads the one-byte result
 * of the reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_GpiTriggerParameter;

public class Gate_GpiTriggerConfig extends BaseMessage
{
    public Gate_GpiTriggerConfig(Gate_GpiTriggerParameter param)
    {
        msgBody = new byte[5];
        msgBody[0] = param.port;
        msgBody[1] = param.start;
        msgBody[2] = param.stop;
        // Delay goes out big-endian, high byte first: a delay of 300 (0x012C) becomes 0x01 then
        // 0x2C.
        msgBody[3] = (byte)(param.delay >> 8);
        msgBody[4] = (byte)(param.delay & 0xff);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        public final byte getConfigResult()
        {
            byte res = 0;
            // Returns 0 for an empty decoded payload; otherwise its first byte is the result.
            if (buff.length >= 1)
            {
                res = buff[0];
            }
            return res;
        }
    }

    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
        {
            return null;
        }
        return new ReceivedInfo(data);
    }
}
