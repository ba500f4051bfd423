/*
 * Queries the work-reader configuration and returns the reply bytes after the first one.
 */
package com.milerio.API.protocol.grp;

public class Gate_WorkReaderQuery extends BaseMessage {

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
         * Returns null unless the reply has at least 2 bytes; a 4-byte reply yields its last 3
         * bytes.
         */
        public final byte[] getConfigParam() {
            byte[] bs = null;
            if (buff.length > 1) {
                bs = new byte[buff.length - 1];
                System.arraycopy(buff, 1, bs, 0, bs.length);
            }
            return bs;
        }
    }
}
