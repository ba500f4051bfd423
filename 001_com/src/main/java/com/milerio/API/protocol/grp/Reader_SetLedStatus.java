/*
 * Builds a three-byte command that sets the LED states of a layer from an integer port mask, and
 * reads back a one-byte result.
 */
package com.milerio.API.protocol.grp;

/**
 * 设置读卡器LED灯
 */
public class Reader_SetLedStatus extends BaseMessage {
    /**
     * 设置读卡器LED灯构造函数
     */
    public Reader_SetLedStatus() {

    }

    /**
     * 构造函数
     *
     * @param layer    层数
     * @param statusCode   点亮端口状态，低字节在前
     */
    public Reader_SetLedStatus(byte layer, int statusCode) {
        this.msgBody = new byte[3];
        this.msgBody[0]=layer;
        // The mask is split low byte first, so 0x0105 is sent as 0x05, 0x01. Bits above the lowest
        // 16 are dropped.
        this.msgBody[1]=(byte) statusCode;
        this.msgBody[2]=(byte) (statusCode >> 8);
    }

    /**
     * 设置读卡器指定LED灯数据返回
     */
    @Override
    public ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] msgdata) {
            super(msgdata);
        }

        /**
         * 获取配置结果
         *
         * @return 配置结果，0为成功，其它为参数错误
         */
        public byte ConfigResult() {
            // Returns 0 when the reply is empty.
            byte Ret = 0;
            if (this.buff.length >= 1) {
                Ret = this.buff[0];
            }
            return Ret;
        }


    }
}
