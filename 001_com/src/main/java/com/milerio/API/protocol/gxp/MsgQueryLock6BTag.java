/*
 * Builds a nine-byte lock query from the first eight bytes of uid plus a lock address, and reads a
 * two-byte reply as an antenna id and a status.
 */
package com.milerio.API.protocol.gxp;

public class MsgQueryLock6BTag extends BaseMessage {

    public MsgQueryLock6BTag() {
    }

    public MsgQueryLock6BTag(byte[] uid, byte lockaddr) {
        msgBody = new byte[9];
        // uid must hold at least eight bytes; any further bytes are ignored.
        System.arraycopy(uid, 0, msgBody, 0, 8);
        msgBody[8] = lockaddr;
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = msgBody;
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final byte getAntId() {
            // A reply of any length other than 2 makes both getters return -1.
            if (buff.length == 2) {
                return buff[0];
            }
            return -1;
        }

        public final byte getStatus() {
            if (buff.length == 2) {
                return buff[1];
            }
            return -1;
        }


    }
}
