/*
 * Sends an empty request and reads the firmware major and minor version from the reply's data
 * field.
 */
package com.milerio.API.protocol.lrp;

/**
 * @Description 读取固件版本号，数据域为空
 */

public class FirmwareVersionQuery extends BaseMessage {

    /**
     * 获取接收到的数据
     */
    public final FirmwareVersionQuery.ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null)
            return null;
        return new FirmwareVersionQuery.ReceivedInfo(data);
    }

    /**
     * @Description 接收的数据
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * @return 主版本号
         */
        public byte getMajor() {
            // Only a data field of exactly 5 bytes is decoded: major is at index 2 and minor at
            // index 3. Any other length returns 0 for both.
            return this.buff.length == 5 ? this.buff[2] : 0;
        }

        /**
         * @return 副版本号
         */
        public byte getMinor() {
            return this.buff.length == 5 ? this.buff[3] : 0;
        }
    }
}
