/*
 * Builds a three-byte command that sets the LED port states of a layer from a two-byte mask, and
 * reads back a one-byte result through ReceivedMessage.
 */
package com.milerio.API.protocol.grp;

/**
 * 点亮/关闭读卡器LED灯
 */
public class Reader_SetLedPorts extends BaseMessage {
    /**
     * 点亮/关闭读卡器LED灯构造函数
     */
    public Reader_SetLedPorts() {

    }

    /**
     * 构造函数
     *
     * @param layer    层数
     * @param ledPorts   高低两字节的点亮端口状态
     */
    public Reader_SetLedPorts(byte layer, byte[] ledPorts) {
        this.msgBody = new byte[3];
        this.msgBody[0] = layer;
        // Exactly two bytes are copied from ledPorts in their given order. Fewer than two throws
        // an IndexOutOfBoundsException, and extra bytes are ignored.
        System.arraycopy(ledPorts,0,this.msgBody,1,2);
    }

    /**
     * 点亮/关闭读卡器指定的LED灯返回数据
     */
    public ReceivedInfo ReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    /**
     * This non-static inner class needs an enclosing Reader_SetLedPorts. An empty reply reads as
     * 0.
     */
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
            byte Ret = 0;
            if (this.buff.length >= 1) {
                Ret = this.buff[0];
            }
            return Ret;
        }


    }
}
