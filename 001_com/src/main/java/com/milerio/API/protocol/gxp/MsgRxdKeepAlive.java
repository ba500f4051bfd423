/*
 * Heartbeat message that carries a 32-bit serial number as a 4-byte big-endian body, built by one
 * constructor and decoded by getMsgSerialNumber.
 */
package com.milerio.API.protocol.gxp;

/// <summary>
///     Message: Keep alive message (heartbeat).
/// </summary>
public class MsgRxdKeepAlive extends BaseMessage {
    public MsgRxdKeepAlive() {
    }

    public MsgRxdKeepAlive(int msgSerialNumber) {
        msgBody = new byte[4];

        // Big-endian order: serial 0x01020304 becomes bytes 01 02 03 04, and the byte cast keeps
        // only the low 8 bits of each shift.
        msgBody[0] = (byte) (msgSerialNumber >> 24);
        msgBody[1] = (byte) ((msgSerialNumber >> 16) & 0xff);
        msgBody[2] = (byte) ((msgSerialNumber >> 8) & 0xff);
        msgBody[3] = (byte) (msgSerialNumber & 0xff);
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) {
            return null;
        }

        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /// <summary>
        ///     Get reader message serial number.
        /// </summary>
        /// <return>
        ///     Success: Return message serial number.
        /// </return>
        public final int getMsgSerialNumber() {
            int n = 0;
            if (buff.length >= 4) {
                // buff[0] needs no mask because shifting by 24 pushes its sign bits out; a body
                // under 4 bytes gives 0.
                n = (buff[0] << 24) + ((buff[1] & 0xff) << 16) + ((buff[2] & 0xff) << 8) + (buff[3] & 0xff);
            }
            return n;
        }
    }
}
