/*
 * Decodes the IR delay reply: the time sits at offset 1, and getTime returns 0 when the payload
 * has fewer than 2 bytes.
 */
package com.milerio.API.protocol.grp;

public class Gate_IrDelayQuery extends BaseMessage
{
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        public final byte getTime()
        {
            byte time = 0;
            if (buff.length >= 2)
            {
                time = buff[1];
            }
            return time;
        }
    }

    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        // A null payload from Decode yields a null ReceivedInfo.
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
        {
            return null;
        }
        return new ReceivedInfo(data);
    }
}
