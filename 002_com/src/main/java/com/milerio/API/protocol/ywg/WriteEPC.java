/*
 * Reads a write-EPC reply payload at fixed offsets: the antenna is in byte 0, the read rate in
 * bytes 1 to 2, and the total read count in bytes 3 to 6. Each getter returns 0 when the payload
 * is too short for its field.
 */
package com.milerio.API.protocol.ywg;

public class WriteEPC extends BaseMessage {
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte [] buff) {
            super(buff);
        }

        /* 获取天线号 */
        public final byte getAntenna() {
            byte antenna = 0;
            if (buff.length >= 1) {
                antenna = buff[0];
            }

            return antenna;
        }

        public final short getReadRate() {
            short rate = 0;
            if (buff.length >= 3) {
                // The high byte comes first, so 0x01, 0x2C gives 300. Values from 0x8000 up come
                // out negative in the short.
                rate = (short) (((buff[1] & 0xFF) << 8) | (buff[2] & 0xFF));
            }

            return rate;
        }

        public final int getTotalRead() {
            // Built from bytes 3 to 6, high byte first; under 7 bytes gives 0.
            int totalRead = 0;
            if (buff.length >= 7) {
                totalRead = ((buff[3] & 0xFF) << 24) | ((buff[4] & 0xFF) << 16) | ((buff[5] & 0xFF) << 8) | (buff[6] & 0xFF);
            }

            return totalRead;
        }
    }
}
