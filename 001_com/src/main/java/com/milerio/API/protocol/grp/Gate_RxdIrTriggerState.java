/*
 * Parses an IR trigger notification into a map from keys 1 to 8 to a boolean per input byte.
 */
package com.milerio.API.protocol.grp;

import java.util.HashMap;

public class Gate_RxdIrTriggerState extends BaseMessageNotification
{

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        public final HashMap<Byte, Boolean> getIrState()
        {
            HashMap<Byte, Boolean> gpiState = null;

            // Payloads under 8 bytes give null and extra bytes are ignored. Key n maps to
            // buff[n-1] and is true only when that byte is exactly 1, so 0x01 0x00 0x02 yields
            // 1→true, 2→false, 3→false.
            if (buff.length >= 8)
            {
                gpiState = new HashMap<>();

                gpiState.put((byte) 1, buff[0] == 1);
                gpiState.put((byte) 2, buff[1] == 1);
                gpiState.put((byte) 3, buff[2] == 1);
                gpiState.put((byte) 4, buff[3] == 1);
                gpiState.put((byte) 5, buff[4] == 1);
                gpiState.put((byte) 6, buff[5] == 1);
                gpiState.put((byte) 7, buff[6] == 1);
                gpiState.put((byte) 8, buff[7] == 1);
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
