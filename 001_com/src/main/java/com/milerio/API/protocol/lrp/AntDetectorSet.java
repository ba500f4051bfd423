package com.milerio.API.protocol.lrp;

/**
 * Set the current sensitivity of the antenna detector
 */
public class AntDetectorSet extends BaseMessage {
    public AntDetectorSet() {
    }

    /**
     * @param sensitive Antenna detector sensitivity
     */
    public AntDetectorSet(byte sensitive) {
        // The body is exactly one byte: the sensitivity value as given.
        msgBody = new byte[1];
        msgBody[0] = sensitive;
    }

    /**
     * Get the received data see Also :{@link ReceivedInfo}
     */
    public final ReceivedInfo getReceivedMessage() {
        // Returns null when no data could be extracted from rxData.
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
         * Whether the antenna detector is set successfully is dependent on the return code.
         */
        public final byte getConfigResult() {
            // An empty reply reads as 0, so it cannot be told apart from a real 0 result code.
            byte res = 0;
            if (buff.length >= 1) {
                res = buff[0];
            }
            return res;
        }
    }
}
