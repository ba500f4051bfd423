/*
 * Builds a two-byte command that sets the A/B side of a logical antenna, and reads the one-byte
 * result from the reply.
 */
package com.milerio.API.protocol.grp;

/**
 * 设置天线AB面
 */
public class Reader_SetABSide extends BaseMessage {
    /**
     * 设置天线AB面构造函数(仅用于接收)
     */
    public Reader_SetABSide() {

    }

    /**
     * 设置天线AB面
     *
     * @param antnum        逻辑天线起始编号
     * @param sideBit 设置AB面的位(0:A面 1:B面 其他保留)
     */
    public Reader_SetABSide(byte antnum, byte sideBit) {
        // Byte 0 is the antenna number and byte 1 the side bit, both sent as given with no range
        // check.
        this.msgBody = new byte[2];
        this.msgBody[0] = antnum;
        this.msgBody[1] = sideBit;
    }

    /**
     * 获取读卡器响应
     */
    @Override
    public ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    /**
     * This non-static inner class needs an enclosing Reader_SetABSide. An empty reply returns 0,
     * the same value as the documented success code.
     */
    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] msgdata) {
            super(msgdata);
        }

        /**
         * 获取配置结果
         *
         * @return 0为成功，其它为参数错误，1:参数错误 2:设备忙 10:该设备不支持该命令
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
