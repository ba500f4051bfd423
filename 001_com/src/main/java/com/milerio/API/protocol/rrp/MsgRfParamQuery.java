/*
 * Queries the RF parameter with a two-byte zero body, then reads the reply's success flag and
 * parameter byte.
 */
package com.milerio.API.protocol.rrp;

public class MsgRfParamQuery extends BaseMessage {
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final boolean getResult() {
            boolean res = false;
            if (buff.length >= 1)
                res = buff[0] == 1;
            return res;
        }

        /**
         * Reads the third byte, the same position where MsgRfParamConfig writes param; returns 0
         * for a null or shorter buffer.
         */
        public final byte getRFParam() {
            byte p = 0;
            if (buff != null && buff.length >= 3)
                p = buff[2];
            return p;
        }
    }

    public MsgRfParamQuery() {
        msgBody = new byte[2];
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }
}
