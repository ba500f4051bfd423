/*
 * Builds a two-byte buzzer command, one byte per flag, and maps the reply's first byte to a
 * status: 0 is Success, anything else is Failed, and a null rxData is Timeout.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;

/**
 * 设置蜂鸣器配置指令
 *
 */
public class MsgBuzzer extends BaseMessage {

    /**
     * Leaves msgBody as BaseMessage sets it; getReceivedMessage returns null if that is null.
     */
    public MsgBuzzer() {

    }

    public MsgBuzzer(boolean  buzzerState, boolean workingState) {
        // Byte 0 carries buzzerState and byte 1 carries workingState, each 1 for true and 0 for
        // false, so (true, false) is sent as 01 00.
        msgBody = new byte[2];
        if (buzzerState)
            msgBody[0] = 1;
        else
            msgBody[0] = 0;
        if (workingState)
            msgBody[1] = 1;
        else
            msgBody[1] = 0;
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
