/*
 * Parses a GPI trigger notification into a Gate_GpiTriggerStateParameter holding port, trigger,
 * level and a timestamp.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.Util;
import com.milerio.API.entityclass.Gate_GpiTriggerStateParameter;

public class Gate_RxdGpiTriggerState extends BaseMessageNotification
{
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        public final Gate_GpiTriggerStateParameter getGpiState()
        {
            Gate_GpiTriggerStateParameter gpiState = null;

            // Only an 11-byte payload is parsed: port, trigger and level at 0–2, then 8 time bytes
            // at 3–10 passed to Util.getUTC. Any other length, longer ones included, gives null.
            if (buff.length == 11)
            {
                gpiState = new Gate_GpiTriggerStateParameter();
                gpiState.port = buff[0];
                gpiState.trigger = buff[1];
                gpiState.level = buff[2];

                byte[] time = new byte[8];
                System.arraycopy(buff, 3, time, 0, 8);

                gpiState.time = Util.getUTC(time);
            }

            return gpiState;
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
