/*
 * Formats the firmware version from a reply buffer; getReceivedMessage wraps msgBody in a new
 * ReceivedInfo, or returns null when msgBody is null.
 */
package com.milerio.API.protocol.gxp;

/**
 * 查询固件版本指令
 *
 */
public class MsgFirmwareVersionQuery extends BaseMessage  {

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        /**
         * Initializes a new instance of the ReceivedInfo class
         *
         * @param buff
         */
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 获取固件版本号<br/>
         *
         * @return 版本号
         */
        public final String getVersion() {
            String ver = "";
            // Fewer than four bytes gives an empty string. Byte 0 is skipped, and each later byte
            // is printed as a signed decimal followed by a dot, so 00 01 02 03 gives "V1.2.3.".
            if (buff.length >= 4) {
                ver = "V";
                for (int i = 1; i < buff.length; i++) {
                    ver += buff[i] + ".";
                }
            }
            return ver;
        }
    }
}
