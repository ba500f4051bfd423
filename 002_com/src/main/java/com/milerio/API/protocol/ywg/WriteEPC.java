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
            // Byte 1 is shifted up 8 and added to byte 2; under 3 bytes gives 0.
            short rate = 0;
            if (buff.length >= 3) {
                rate = (short) ((buff[1] << 8) + buff[2]);
            }

            return rate;
        }

        public final int getTotalRead() {
            // Built from bytes 3 to 6 and narrowed to a short; under 7 bytes gives 0.
            short totalRead = 0;
            if (buff.length >= 7) {
                totalRead = (short) ((buff[3] << 8) + (buff[4] << 8) + (buff[5] << 8) + (buff[6]));
            }

            return totalRead;
        }
    }
}
