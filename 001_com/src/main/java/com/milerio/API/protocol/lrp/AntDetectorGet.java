package com.milerio.API.protocol.lrp;

/**
 * Get the current sensitivity of the antenna detector
 */
public class AntDetectorGet extends BaseMessage {
    /**
     * Get the received data see Also :{@link ReceivedInfo}
     */
    public final ReceivedInfo getReceivedMessage() {
        // A null result means no usable reply; callers must check for it before reading fields.
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null) {
            return null;
        }
        return new ReceivedInfo(data);
    }

    /**
     * Class to analysis received data
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * Get the returned sensitivity
         */
        public final byte getSensitive() {
            // An empty reply reads as sensitivity 0.
            byte sensitive = 0;
            if (buff.length >= 1) {
                sensitive = buff[0];
            }
            return sensitive;
        }
    }
}
