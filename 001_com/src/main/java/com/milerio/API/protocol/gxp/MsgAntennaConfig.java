/*
 * Sends one antenna byte and maps the reply's result byte to a status. getStatusCode gives Timeout
 * while rxData is null; otherwise it asks getReceivedMessage for a ReceivedInfo and reads that
 * object's first byte.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;

/**
 * 单个天线配置指令消息体
 *
 */
public class MsgAntennaConfig extends BaseMessage {

    public MsgAntennaConfig(byte ant) {
        msgBody = new byte[]{ant};
    }

    @Override
    public MsgStatusCode getStatusCode() {

        // Timeout is returned without being stored in statusCode, so the field keeps whatever
        // value it held before.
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
            // An empty buffer yields 0, which getStatusCode counts as Success.
            byte res = 0;
            if (buff.length >= 1)
                res = buff[0];
            return res;
        }
    }
}
