/*
 * Reads the frequency setting from a reply. A first data byte of 0x04 means spacing, point count
 * and a 3-byte start frequency follow; any other value is a region followed by start and end
 * indices. Each getter checks the length and that first byte, and returns a fixed default when its
 * layout does not apply. getStatusCode reports Success whenever any reply is stored.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

/**
 * @Description 频段，数据域为空
 */

public class FrequencyQuery extends BaseMessage {

    /**
     * 获取状态码
     */
    public MsgStatusCode getStatusCode() {
        if (this.rxData == null) {
            return MsgStatusCode.Timeout;
        }
        // The reply content is not examined; having any stored reply counts as Success.
        this.statusCode = MsgStatusCode.Success;
        return this.statusCode;
    }

    /**
     * 设置状态码
     */
    public void setStatusCode(MsgStatusCode value) {
        this.statusCode = value;
    }

    /**
     * 获取接收到的数据
     */
    public final FrequencyQuery.ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null)
            return null;
        return new FrequencyQuery.ReceivedInfo(data);
    }

    /**
     * @Description 接收的数据
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 频段
         */
        public final byte getFrequencyBand() {
            // An empty or null data field returns 4.
            byte band = 4;

            if (this.buff != null && this.buff.length > 0) {
                band = this.buff[0];
            }

            return band;
        }

        /**
         * 开始频率下标
         */
        public final byte getStartFreqIndex() {
            // Returns -1 for the 0x04 layout or a data field too short to hold the index.
            byte result = -1;

            if (this.buff != null && this.buff.length > 1 && this.buff[0] != (byte) 0x04) {
                result = this.buff[1];
            }

            return result;
        }

        /**
         * 结束频率下标
         */
        public final byte getEndFreqIndex() {
            byte result = -1;

            if (this.buff != null && this.buff.length > 2 && this.buff[0] != (byte) 0x04) {
                result = this.buff[2];
            }

            return result;
        }


        /**
         * 频率间隔
         */
        public final byte getFreqSpace() {
            // Returns 0 unless the first byte is 0x04 and at least two bytes are present.
            byte result = 0;

            if (this.buff != null && this.buff.length > 1 && this.buff[0] == (byte) 0x04) {
                result = this.buff[1];
            }

            return result;
        }

        /**
         * 频点数量
         */
        public final byte getFreqQuantity() {
            byte result = 0;

            if (this.buff != null && this.buff.length > 2 && this.buff[0] == (byte) 0x04) {
                result = this.buff[2];
            }

            return result;
        }

        /**
         * 起始频率
         */
        public final int getStartFreq() {
            int result = 0;

            if (this.buff != null && this.buff.length > 5 && this.buff[0] == (byte) 0x04) {
                // Bytes 3 to 5 are combined big-endian and unsigned; 0D F6 38 gives 915000.
                result = ((this.buff[3] & 0xff) << 16) + ((this.buff[4] & 0xff) << 8) + (this.buff[5] & 0xff);
            }

            return result;
        }

        /**
         * 频点数量
         */
        public final int getFreqNum() {
            // Requires exactly 6 bytes but does not check the first byte. Byte 2 is sign-extended
            // to int, so 0x32 gives 50 and 0x90 gives -112.
            if (this.buff != null && this.buff.length == 6) {
                return this.buff[2];
            } else {

                return 0;
            }
        }
    }
}
