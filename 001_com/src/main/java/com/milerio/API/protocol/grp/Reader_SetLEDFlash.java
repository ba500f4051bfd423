/*
 * Builds a two-byte command that turns a layer of reader LEDs on or off, and reads back a one-byte
 * result through ReceivedMessage.
 */
package com.milerio.API.protocol.grp;

/**
 * 点亮/关闭读卡器LED灯
 */
public class Reader_SetLEDFlash extends BaseMessage {
    /**
     * 点亮/关闭读卡器LED灯构造函数
     */
    public Reader_SetLEDFlash() {

    }

    /**
     * 构造函数
     *
     * @param layer    层数
     * @param turnOn   点亮
     */
    public Reader_SetLEDFlash(byte layer, boolean turnOn) {
        this.msgBody = new byte[2];
        // The on/off flag (1 or 0) comes first and the layer second, while the set-LED-ports and
        // set-LED-status bodies put the layer first.
        this.msgBody[0] = (byte) (turnOn? 1 : 0);
        this.msgBody[1] = layer;
    }

    /**
     * 点亮/关闭读卡器LED灯返回数据
     */
    public ReceivedInfo ReceivedMessage() {
        // ReceivedMessage carries no @Override, so callers reach the decoded reply by this name;
        // it returns null when no message data is present.
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    /**
     * This non-static inner class needs an enclosing Reader_SetLEDFlash. An empty reply reads as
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
