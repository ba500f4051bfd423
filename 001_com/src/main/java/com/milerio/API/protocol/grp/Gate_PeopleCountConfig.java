/*
 * Encodes a Gate_PeopleCountParameter into a 17-byte body of four flag-prefixed fields, and reads
 * the first byte of the reply as the result.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_PeopleCountParameter;
import com.milerio.API.util.BytesUtil;

public class Gate_PeopleCountConfig extends BaseMessage
{
    public Gate_PeopleCountConfig(Gate_PeopleCountParameter param)
    {
        msgBody = new byte[17];

        // p walks the body: flag at 0 and Inter at 1–4, flag at 5 and In at 6–9, flag at 10 and
        // Out at 11–14, then flag at 15 and DisplayMode at 16.
        int p = 0;
        // Each flag is 1 when its value is nonzero and 0 when it is zero, so a zero value is sent
        // with its flag cleared.
        msgBody[p] = (byte)(param.Inter == 0 ? 0 : 1);
        p++;
        byte[] _inter = BytesUtil.getBytes(param.Inter);
        System.arraycopy(_inter, 0, msgBody, p, _inter.length);
        p += 4;

        msgBody[p] = (byte)(param.In == 0 ? 0 : 1);
        p++;
        byte[] _in = BytesUtil.getBytes(param.In);
        System.arraycopy(_in, 0, msgBody, p, _in.length);
        p += 4;

        msgBody[p] = (byte)(param.Out == 0 ? 0 : 1);
        p++;
        byte[] _out = BytesUtil.getBytes(param.Out);
        System.arraycopy(_out, 0, msgBody, p, _out.length);
        p += 4;

        msgBody[p] = (byte)(param.DisplayMode == 0 ? 0 : 1);
        p++;
        msgBody[p] = param.DisplayMode;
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
