/*
 * Builds the EPC match configuration request and reads the reader's one-byte result. The body is
 * the mode, the EPC length and then the EPC bytes. getStatusCode reports Timeout when no reply is
 * stored, Success when the first data byte is 0x10, and Failed otherwise.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

public class EpcMatchConfig extends BaseMessage {
    public EpcMatchConfig() {
    }

    /**
     * 设置EPC匹配配置。
     *
     * @param mode 匹配模式
     * @param epc  匹配的epc号
     */
    public EpcMatchConfig(byte mode, byte[] epc) {
        // Two fixed bytes for mode and length come before the EPC, so a 12-byte EPC gives a
        // 14-byte body. A null epc gives the mode followed by 0.
        int len = 2;

        if (epc != null) {
            len += epc.length;
        }

        msgBody = new byte[len];
        msgBody[0] = mode;
        if (epc != null) {
            msgBody[1] = (byte) epc.length;
            System.arraycopy(epc, 0, msgBody, 2, epc.length);
        }
    }

    /**
     * 获取状态码
     */
    public MsgStatusCode getStatusCode() {
        // With no reply stored, Timeout is returned and the statusCode field is left unchanged.
        if (this.rxData == null) {
            return MsgStatusCode.Timeout;
        }
        // A reply with no data field counts as result 0 and so reports Failed.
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
    public final EpcMatchConfig.ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null)
            return null;
        return new EpcMatchConfig.ReceivedInfo(data);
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
