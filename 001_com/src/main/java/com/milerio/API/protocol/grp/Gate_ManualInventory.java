/*
 * Builds a one-byte manual inventory command, 1 to start and 0 otherwise, with isReturn cleared by
 * both constructors.
 */
package com.milerio.API.protocol.grp;

public class Gate_ManualInventory extends BaseMessage
{
    public Gate_ManualInventory()
    {
        msgBody = new byte[]{0};
        isReturn = false;
    }

    public Gate_ManualInventory(boolean isStart)
    {
        msgBody = new byte[]{(byte) (isStart ? 1 : 0)};
        isReturn = false;
    }
}
