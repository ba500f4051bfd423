/*
 * Builds a GPI query whose one-byte body is the port number, and reads the port and level back
 * from the decoded reply.
 */
package com.milerio.API.protocol.grp;

public class Gate_GpiQuery extends BaseMessage
{
    public Gate_GpiQuery(byte port)
    {
        msgBody = new byte[] { port };
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        /**
         * Each getter returns 0 when the payload is too short: port needs at least 2 bytes and
         * level at least 3.
         */
        public final byte getPort()
        {
            byte port = 0;
            if (buff.length >= 2)
            {
                port = buff[1];
            }
            return port;
        }

        public final byte getLevel()
        {
            byte level = 0;
            if (buff.length >= 3)
            {
                level = buff[2];
            }
            return level;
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
