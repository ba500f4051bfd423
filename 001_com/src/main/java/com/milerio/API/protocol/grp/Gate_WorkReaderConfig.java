/*
 * Sends caller-supplied work-reader configuration bytes unchanged and reads back a one-byte
 * result.
 */
package com.milerio.API.protocol.grp;

public class Gate_WorkReaderConfig extends BaseMessage {
    public Gate_WorkReaderConfig(byte[] param) {
        // The caller's array itself becomes the body, so changing it after construction changes
        // what gets sent.
        msgBody = param;
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
            return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * Returns 0 when the reply is empty.
         */
        public final byte getConfigResult() {
            byte res = 0;
            if (buff.length >= 1)
                res = buff[0];
            return res;
        }
    }
}
