/*
 * Sends an empty-bodied query and decodes the reply into the inventory time and the 40-entry port
 * table that Gate_InventoryPortConfig writes.
 */
package com.milerio.API.protocol.grp;

public class Gate_InventoryPortQuery extends BaseMessage
{
    public Gate_InventoryPortQuery()
    {
        msgBody = new byte[0];
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        public final byte getInventoryTime()
        {
            byte time = 0;
            // Returns 0 when the payload is null or under 2 bytes.
            if (buff != null && buff.length >= 2)
            {
                time = buff[1];
            }
            return time;
        }

        public final byte[] getInventoryPorts()
        {
            // Always a 40-byte array; it stays all zero unless the payload holds at least 42
            // bytes, with ports read from offset 2.
            byte[] ports = new byte[40];

            if (buff != null && buff.length >= 42)
            {
                System.arraycopy(buff, 2, ports, 0, 40);
            }
            return ports;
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
