/*
 * Builds a 7-byte command that either enables with a target dotted IPv4 address and port, or
 * disables, and reads back a one-byte result.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_ReaderClientParameter;

public class Gate_ReaderClientConfig extends BaseMessage
{
    public Gate_ReaderClientConfig(Gate_ReaderClientParameter param)
    {
        if (param.isEnable)
        {
            msgBody = new byte[7];
            int p = 0;

            msgBody[p] = 1;
            p++;

            // iP needs four decimal dot-separated parts to land at offsets 1–4. parseInt throws
            // NumberFormatException on any other text, and 192 is truncated to byte -64, which is
            // sent as 0xC0.
            String[] ips = param.iP.split("\\.");
            for (String s : ips)
            {
                msgBody[p] = (byte) Integer.parseInt(s);
                p++;
            }

            // The port goes out big-endian: 8080 (0x1F90) becomes 0x1F at offset 5 and 0x90 at
            // offset 6.
            msgBody[p] = (byte) (param.port >> 8);
            p++;

            msgBody[p] = (byte) (param.port & 0xff);
        }
        else
        {
            // Disabling sends code 2 followed by six zero bytes.
            msgBody = new byte[7];
            msgBody[0] = 2;
        }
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
