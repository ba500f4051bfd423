/*
 * Packs a GateInventoryModeParameter into a 5-byte body in the order address, mode, session,
 * target, repeat, and reports the first byte of the decoded reply as the result.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.GateInventoryModeParameter;

public class Gate_InventoryModeConfig extends BaseMessage
{
    public Gate_InventoryModeConfig(GateInventoryModeParameter param)
    {
        // Fields go in unchanged, with no range checks.
        msgBody = new byte[5];
        msgBody[0] = param.address;
        msgBody[1] = param.mode;
        msgBody[2] = param.session;
        msgBody[3] = param.target;
        msgBody[4] = param.repeat;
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
        // A null payload from Decode is passed on as a null reply.
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
        {
            return null;
        }
        return new ReceivedInfo(data);
    }
}
