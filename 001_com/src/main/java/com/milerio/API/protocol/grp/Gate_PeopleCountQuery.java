/*
 * Decodes the people-count reply into a Gate_PeopleCountParameter, reading three four-byte
 * counters and a display mode byte.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_PeopleCountParameter;
import com.milerio.API.util.BytesUtil;

public class Gate_PeopleCountQuery extends BaseMessage
{
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        public final Gate_PeopleCountParameter getGate_PeopleCountParam()
        {
            Gate_PeopleCountParameter param = null;
            // Payloads under 14 bytes give null. buff[0] is skipped, Inter, In and Out come from
            // offsets 1, 5 and 9, and DisplayMode from 13. Unlike Gate_PeopleCountConfig, no flag
            // bytes sit between the values.
            if (buff.length >= 14)
            {
                param = new Gate_PeopleCountParameter();
                param.Inter = BytesUtil.getInt(BytesUtil.readBytes(buff, 1, 4));
                param.In = BytesUtil.getInt(BytesUtil.readBytes(buff, 5, 4));
                param.Out = BytesUtil.getInt(BytesUtil.readBytes(buff, 9, 4));
                param.DisplayMode = buff[13];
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
