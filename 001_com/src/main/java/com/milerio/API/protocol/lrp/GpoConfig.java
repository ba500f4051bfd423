/*
 * Sends a GPO output setting as a two-byte body of port and level, and reads the one-byte result.
 * getStatusCode gives Timeout with no reply, Success when the first data byte is 0x10 and Failed
 * otherwise, storing that outcome in statusCode.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

/**
 * @Description GPO配置
 */

public class GpoConfig extends BaseMessage {
    public GpoConfig() {
    }

    /**
     * 构造函数
     *
     * @param port  端口号
     * @param level 输出电平
     */
    public GpoConfig(byte port, byte level) {
        this.msgBody = new byte[]{port, level};
    }

    /**
     * 获取状态码
     */
    public MsgStatusCode getStatusCode() {
        // No stored reply gives Timeout and leaves the statusCode field unchanged.
        if (this.rxData == null) {
            return MsgStatusCode.Timeout;
        }
        // A reply without a data field is treated as result 0, so it is reported as Failed.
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
    public final GpoConfig.ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null)
            return null;
        return new GpoConfig.ReceivedInfo(data);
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
    }}
