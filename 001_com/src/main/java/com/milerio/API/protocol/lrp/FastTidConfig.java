/*
 * Sends a one-byte fast TID on/off switch and reads the one-byte result. The body is 0x8D to turn
 * it on and 0x00 to turn it off, the same value FastTidQuery compares against. getStatusCode
 * reports Timeout with no reply, Success when the first data byte is 0x10 and Failed otherwise,
 * storing the outcome in statusCode.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

/**
 * @Description 快速TID盘点配置。
 */

public class FastTidConfig extends BaseMessage {
    public FastTidConfig() {
    }

    /**
     * 构造函数
     *
     * @param isOpen 是否打开快速TID
     */
    public FastTidConfig(boolean isOpen) {
        this.msgBody = new byte[]{(byte) (isOpen ? 0x8D : 0x00)};
    }

    /**
     * 获取状态码
     */
    public MsgStatusCode getStatusCode() {
        // No stored reply gives Timeout without touching the statusCode field.
        if (this.rxData == null) {
            return MsgStatusCode.Timeout;
        }
        // Each getReceivedMessage call builds a new ReceivedInfo from rxData. A reply without a
        // data field reads as 0 and so becomes Failed.
        byte config = getReceivedMessage() == null ? 0 : getReceivedMessage().getConfigResult();
        if (config == 0x10) {
            this.statusCode = MsgStatusCode.Success;
        } else {
            this.statusCode = MsgStatusCode.Failed;
        }
        return statusCode;
    }

    /**
     * 设置状态码
     */
    public void setStatusCode(MsgStatusCode value) {
        this.statusCode = value;
    }

    /**
     * 获取接收到的响应数据
     */
    public final FastTidConfig.ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null)
            return null;
        return new FastTidConfig.ReceivedInfo(data);
    }

    /**
     * @Description 接收数据解析
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 配置结果，0x00失败，0x10成功。
         */
        public final byte getConfigResult() {
            byte res = 0;
            if (this.buff.length >= 1) {
                res = this.buff[0];
            }
            return res;
        }
    }
}
