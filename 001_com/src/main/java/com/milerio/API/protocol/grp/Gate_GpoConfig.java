/*
 * Sends a two-byte GPO command, port then level, and exposes the first byte of the decoded reply
 * as the result.
 */
package com.milerio.API.protocol.grp;

public class Gate_GpoConfig extends BaseMessage
{
    public Gate_GpoConfig(byte port, byte level)
    {
        msgBody = new byte[]{ port, level };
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
            // An empty payload yields 0 rather than throwing.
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
        // A null from Decode makes this return null, so callers check before reading the result.
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
        {
            return null;
        }
        return new ReceivedInfo(data);
    }
}
