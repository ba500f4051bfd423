/*
 * Builds a command that writes a four-byte hardware identifier to the reader and reads back a
 * one-byte result, where 0 means success.
 */
package com.milerio.API.protocol.grp;

/**
 * 设置读卡器硬件标识
 */
public class Reader_SetDeviceID extends BaseMessage {
    /**
     * 设置读卡器硬件标识
     */
    public Reader_SetDeviceID() {

    }

    /**
     * @param deviceid 读卡器硬件标识
     */
    public Reader_SetDeviceID(byte[] deviceid) {
        this.msgBody = new byte[4];

        // Only the first four bytes of deviceid are sent and any extra bytes are ignored. An array
        // shorter than four makes System.arraycopy throw an IndexOutOfBoundsException.
        System.arraycopy(deviceid, 0, this.msgBody, 0, 4);
    }

    /**
     * 获取读卡器响应
     */
    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] msgdata) {
            super(msgdata);
        }

        /**
         * 设置对象信息值的返回数据
         *
         * @return 设置对象信息值的返回数据 0:设置成功 1:设置失败
         */
        public final byte getConfigResult() {
            byte Ret = 0;
            if (this.buff.length >= 1) {
                Ret = this.buff[0];
            }
            return Ret;
        }

    }

}
