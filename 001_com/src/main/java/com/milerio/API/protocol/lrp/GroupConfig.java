/*
 * Sends a one-byte group setting and reads the one-byte result. getStatusCode gives Timeout with
 * no reply, Success when the first data byte is 0x10 and Failed otherwise. The one-argument method
 * of the same name stores a given status.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

/**
 * @Description 组别配置
 */
public class GroupConfig extends BaseMessage {

    /**
     * 构造函数
     * @param group 组别
     */
    public GroupConfig(Byte group) {
        // The Byte is unboxed here, so a null group throws NullPointerException.
        this.msgBody = new byte[]{group};
    }

    /**
     * 获取状态码
     */
    public MsgStatusCode getStatusCode() {
        if (this.rxData == null) {
            return MsgStatusCode.Timeout;
        }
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
    public void getStatusCode(MsgStatusCode value) {
        // The stored value is overwritten by the next getStatusCode() call when a reply is
        // present, and is ignored when none is present.
        this.statusCode = value;
    }

    /**
     * 获取接收到的响应数据
     */
    public final GroupConfig.ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null)
            return null;
        return new GroupConfig.ReceivedInfo(data);
    }

    /**
     * @Description 接收数据解析
     */
    public  class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 配置结果，0x00失败，0x10成功。
         */
        public byte getConfigResult() {
            byte res = 0;
            if (this.buff.length >= 1) {
                res = this.buff[0];
            }
            return res;
        }
    }

    public GroupConfig(){

    }
}
