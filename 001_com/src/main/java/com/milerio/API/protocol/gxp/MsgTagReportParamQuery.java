package com.milerio.API.protocol.gxp;

/**
 * Query tag report parameters.
 */
public class MsgTagReportParamQuery extends BaseMessage {
    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) return null;
        return new ReceivedInfo(msgBody);
    }

    /**
     * Body: bytes 0-1 hold the repeat time big-endian and byte 2 the RSSI filter; both getters
     * need all 3 bytes.
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /// <summary>
        ///     Get the configured tag repeat time.
        /// </summary>
        /// <return>
        ///     Success: Return tag report repeat time.
        ///     Fail:    0.
        /// </return>
        public final short getrepeatTime() {
            short res = 0;
            if (buff.length >= 3) {
                // Bytes 01 2C give 300.
                res = (short) ((buff[0] << 8) | buff[1] & 0xff);
            }
            return res;
        }

        /// <summary>
        ///     Get the configured tag RSSI filter.
        /// </summary>
        /// <return>
        ///     Success: Return tag report RSSI filter.
        ///     Fail:    0.
        /// </return>
        public final byte getrssi() {
            // Returns 0 when there are fewer than 3 bytes, even though only byte 2 is read.
            byte res = 0;
            if (buff.length >= 3) {
                res = buff[2];
            }
            return res;
        }
    }
}
