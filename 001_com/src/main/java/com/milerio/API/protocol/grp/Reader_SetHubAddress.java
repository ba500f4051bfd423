/*
 * Builds a two-byte command that assigns a hub address to a logical antenna and reads the one-byte
 * result from the reply. The no-argument constructor serves only for reading replies.
 */
package com.milerio.API.protocol.grp;

/**
 * 设置集线器硬件地址
 */
public class Reader_SetHubAddress extends BaseMessage {
    /**
     * 设置集线器硬件地址构造函数(仅用于接收)
     */
    public Reader_SetHubAddress() {

    }

    /**
     * 设置集线器硬件地址
     *
     * @param antnum        逻辑天线起始编号
     * @param hubaddr 集线器地址
     */
    public Reader_SetHubAddress(byte antnum, byte hubaddr) {
        // The body is the antenna number followed by the hub address, both copied unchanged.
        this.msgBody = new byte[2];
        this.msgBody[0] = antnum;
        this.msgBody[1] = hubaddr;
    }

    /**
     * 获取集线器硬件地址设置的返回内容
     */
    @Override
    public ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    /**
     * This non-static inner class is tied to its Reader_SetHubAddress. An empty reply reads as 0,
     * the value the result code defines as success.
     */
    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] msgdata) {
            super(msgdata);
        }

        /**
         * 获取配置结果
         *
         * @return 0为成功，其它为参数错误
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
