/*
 * Builds the command that sets the inventory time and the 40-entry port table, and reads back a
 * one-byte result.
 */
package com.milerio.API.protocol.grp;

public class Gate_InventoryPortConfig extends BaseMessage
{
    public Gate_InventoryPortConfig(byte time, byte[] ports)
    {
        // Rejects a null array, or any length other than 40, with IllegalArgumentException before
        // msgBody is touched.
        if (ports == null || ports.length != 40)
        {
            throw new IllegalArgumentException("Invalid argument");
        }

        // Layout: time at offset 0 and ports at 1 to 40, 41 bytes in all.
        msgBody = new byte[41];
        msgBody[0] = time;

        System.arraycopy(ports, 0, msgBody, 1, 40);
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
