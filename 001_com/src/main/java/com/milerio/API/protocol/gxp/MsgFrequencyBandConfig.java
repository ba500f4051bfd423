/*
 * Encodes the reader's working region as a one-byte code and maps the reply's first byte to a
 * status: Timeout while rxData is null, Success for 0 and Failed otherwise. The codes 0 to 4 match
 * those that MsgFrequencyBandQuery decodes.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.FrequencyArea;

/**
 * 设置读写器工作地区频率指令消息体
 *
 */
public class MsgFrequencyBandConfig extends BaseMessage {

    /**
     * 设置读写器工作地区频率指令
     *
     * @param frequencyBand
     */
    public MsgFrequencyBandConfig(FrequencyArea frequencyBand) {
        msgBody = new byte[1];
        // CN1, CN2, CN3, FCC and ETSI map to 0 through 4; a null frequencyBand throws
        // NullPointerException at the switch.
        switch (frequencyBand) {
            case CN1: {
                msgBody[0] = 0;
                break;
            }
            case CN2: {
                msgBody[0] = 1;
                break;
            }
            case CN3: {
                msgBody[0] = 2;
                break;
            }
            case FCC: {
                msgBody[0] = 3;
                break;
            }
            case ETSI: {
                msgBody[0] = 4;
                break;
            }
            // Any other FrequencyArea constant is sent as 3 (FCC), matching the query's fallback.
            default: {
                msgBody[0] = 3;
                break;
            }
        }
    }

    @Override
    public MsgStatusCode getStatusCode() {

        // Timeout is returned without being stored in statusCode.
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
