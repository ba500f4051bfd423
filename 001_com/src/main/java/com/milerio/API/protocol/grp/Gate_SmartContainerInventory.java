/*
 * Builds a four-byte inventory start/stop command with a port number and a cycle count; replies
 * use the base class handling.
 */
package com.milerio.API.protocol.grp;

public class Gate_SmartContainerInventory extends BaseMessage {
    /**
     * Leaves all four body bytes at 0.
     */
    public Gate_SmartContainerInventory() {
        msgBody = new byte[4];
    }

    public Gate_SmartContainerInventory(boolean isStart, short portNum, byte loopCount) {
        msgBody = new byte[4];
        msgBody[0] = (byte) (isStart ? 1 : 0);
        // Port 0 is sent as 0xFFFF; any other port goes big-endian, so 258 becomes 0x01, 0x02.
        if (portNum == 0) {
            msgBody[1] = (byte) 0xFF;
            msgBody[2] = (byte) 0xFF;
        } else {
            msgBody[1] = (byte) (portNum >> 8);
            msgBody[2] = (byte) (portNum & 0xff);
        }
        //Cycle Count
        msgBody[3] = (byte) (loopCount == 0 ? 0xFF : loopCount);
    }
}
