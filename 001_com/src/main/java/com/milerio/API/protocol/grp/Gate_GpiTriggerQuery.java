/*
 * Asks for the trigger settings of one GPI port and decodes the reply into a
 * Gate_GpiTriggerParameter. The fields come in the order Gate_GpiTriggerConfig writes them,
 * shifted by one leading byte.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_GpiTriggerParameter;

public class Gate_GpiTriggerQuery extends BaseMessage
{
    public Gate_GpiTriggerQuery(byte port)
    {
        msgBody = new byte[]{port};
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        public final Gate_GpiTriggerParameter getGate_GpoTriggerParam()
        {
            Gate_GpiTriggerParameter param = null;

            // Payloads under 6 bytes give null; buff[0] is skipped.
            if (buff.length >= 6)
            {
                param = new Gate_GpiTriggerParameter();
                param.port = buff[1];
                param.start = buff[2];
                param.stop = buff[3];

                // big-endian, bytes read unsigned
                int delay = ((buff[4] & 0xff) << 8) + (buff[5] & 0xff);
                // Narrowing to short wraps values above 32767: bytes 0xFF 0xFF give 65535, stored
                // as -1.
                param.delay = (short)delay;
            }

            return param;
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
