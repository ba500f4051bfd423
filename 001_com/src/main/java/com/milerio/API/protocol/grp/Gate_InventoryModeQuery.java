/*
 * Requests the inventory mode for a reader address and parses the reply into a
 * GateInventoryModeParameter. The five fields come in the order Gate_InventoryModeConfig sends
 * them, starting one byte in.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.GateInventoryModeParameter;

public class Gate_InventoryModeQuery extends BaseMessage
{
    /**
     * The no-argument form queries address 1.
     */
    public Gate_InventoryModeQuery()
    {
        msgBody = new byte[]{1};
    }

    public Gate_InventoryModeQuery(byte address)
    {
        msgBody = new byte[]{ address};
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        public final GateInventoryModeParameter getGateInventoryModeParam()
        {
            GateInventoryModeParameter param = null;

            // Payloads under 6 bytes give null; buff[0] is skipped and the fields come from
            // offsets 1 to 5.
            if (buff.length >= 6)
            {
                param = new GateInventoryModeParameter();
                param.address = buff[1];
                param.mode = buff[2];
                param.session = buff[3];
                param.target = buff[4];
                param.repeat = buff[5];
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
