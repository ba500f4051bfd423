/*
 * Builds a frequency configuration request in one of two layouts and reads the one-byte result.
 * The three-byte form carries a region, a start index and an end index. The six-byte form starts
 * with 0x04 and carries spacing, point count and a 24-bit start frequency. FrequencyQuery tells
 * the layouts apart by that first byte. The status is Timeout with no reply, Success on 0x10 and
 * Failed otherwise.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

/**
 * @Description 配置频率
 */

public class FrequencyConfig extends BaseMessage {
    public FrequencyConfig() {
    }

    /**
     * 构造函数
     *
     * @param region    频段
     * @param startFreq 起始频率
     * @param endFreq   结束频率
     */
    public FrequencyConfig(byte region, byte startFreq, byte endFreq) {
        // The region is written as given, and FrequencyQuery reads any first byte of 0x04 back as
        // the six-byte layout.
        this.msgBody = new byte[3];
        msgBody[0] = region;
        msgBody[1] = startFreq;
        msgBody[2] = endFreq;

    }

    /**
     * 构造函数
     *
     * @param startFreq     起始频率
     * @param freqSpace     频率间隔
     * @param freQuerQuantity 频点数量
     */

    public FrequencyConfig(int startFreq, byte freqSpace, byte freQuerQuantity) {
        this.msgBody = new byte[6];
        msgBody[0] = 0x04;
        msgBody[1] = freqSpace;
        msgBody[2] = freQuerQuantity;
        // The start frequency is written big-endian in three bytes and bits above 24 are dropped;
        // 915000 (0x0DF638) becomes 0D F6 38.
        msgBody[3] = (byte) ((startFreq >> 16) & 0xFF);
        msgBody[4] = (byte) ((startFreq >> 8) & 0xFF);
        msgBody[5] = (byte) (startFreq & 0xFF);
    }
    /**
     * 获取状态码
     */
    public MsgStatusCode getStatusCode() {
        if (this.rxData == null) {
            return MsgStatusCode.Timeout;
        }
        // A reply without a data field reads as 0 and is reported as Failed.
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
    public final FrequencyConfig.ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null)
            return null;
        return new FrequencyConfig.ReceivedInfo(data);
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
