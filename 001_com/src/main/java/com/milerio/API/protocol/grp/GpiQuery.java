/*
 * Requests the GPI input levels and hands back the decoded reply bytes as they are.
 */
package com.milerio.API.protocol.grp;

public class GpiQuery extends BaseMessage {
    public GpiQuery() {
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
         * Returns the internal buffer itself, not a copy, so changes made by the caller show up in
         * this object.
         */
        public final byte[] getGpiLevels() {
            return buff;
        }
    }
}
