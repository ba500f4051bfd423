/*
 * Builds a frequency-hopping command from a FrequencyParameter and reports the reply's first byte
 * as Success (0) or Failed, with Timeout while rxData is null. Automatic mode sends a single byte.
 * Manual mode sends a 00 byte, a 01 byte and a two-byte count ahead of the frequency list.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.FrequencyParameter;

/**
 * 频率跳频指令消息体
 *
 */
public class MsgFrequencyConfig extends BaseMessage {

    /**
     * 设置频率指令消息体
     *
     * @param freqParam 频率参数
     */
    public MsgFrequencyConfig(FrequencyParameter freqParam) {
        // Auto mode sends just 01 and ignores frequencyList.
        if (freqParam.isAutoSet) {
            msgBody = new byte[]{1};
        } else {
            // A null list in manual mode sends the single byte 00.
            int len = 1;
            if (freqParam.frequencyList != null)
                len += (freqParam.frequencyList.length + 3);
            msgBody = new byte[len];
            msgBody[0] = 0;
            if (freqParam.frequencyList != null) {
                int p = 1;
                msgBody[p++] = 1;
                // The count is big-endian, so a list of 300 entries writes 01 2C.
                msgBody[p++] =(byte)((freqParam.frequencyList.length>>8) & 0xff);
                msgBody[p++] =(byte)(freqParam.frequencyList.length & 0xff);
                System.arraycopy(freqParam.frequencyList, 0, msgBody, p, freqParam.frequencyList.length);
            }
        }
    }

    @Override
    public MsgStatusCode getStatusCode() {

        if (rxData == null)
            return MsgStatusCode.Timeout;

        if (this.getReceivedMessage().getConfigResult() == 0)
            statusCode = MsgStatusCode.Success;
        else
            statusCode = MsgStatusCode.Failed;
        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 获取操作状态<br/>
         * <strong>0：</strong>操作成功<br/>
         * <strong>非0：</strong>操作失败
         *
         * @return
         */
        public final byte getConfigResult() {
            byte res = 0;
            // An empty buffer yields 0, which counts as Success.
            if (buff.length >= 1)
                res = buff[0];
            return res;
        }
    }
}
