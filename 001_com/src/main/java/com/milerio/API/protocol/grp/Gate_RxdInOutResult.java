/*
 * Parses an in/out result notification into a Gate_InOutStateParameter with three int counters and
 * one state byte.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_InOutStateParameter;
import com.milerio.API.util.BitConverter;

public class Gate_RxdInOutResult extends BaseMessageNotification
{
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        public final Gate_InOutStateParameter getState()
        {
            Gate_InOutStateParameter state = null;

            // Payloads under 13 bytes give null. BitConverter.toInt reads inter, in and out from
            // offsets 0, 4 and 8, state is byte 12, and bytes past 12 are ignored.
            if (buff.length >= 13)
            {
                state = new Gate_InOutStateParameter();
                state.inter = BitConverter.toInt(buff, 0);
                state.in = BitConverter.toInt(buff, 4);
                state.out = BitConverter.toInt(buff, 8);
                state.state = buff[12];
            }

            return state;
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
