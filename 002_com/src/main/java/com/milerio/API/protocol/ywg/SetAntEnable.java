/*
 * Sends the antenna-enable setting, using the caller's byte array as the whole body. The reply is
 * judged by its first payload byte, where 0 means Success.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;

public class SetAntEnable extends BaseMessage {
    public SetAntEnable() {}

    public SetAntEnable(byte [] ant) {
        // The array is stored, not copied, so changes made to it before getTransmitterData show up
        // in the frame. A null array gives a bodiless 7-byte frame.
        this.msgBody = ant;
    }

    @Override
    public MsgStatusCode getStatusCode() {
        // The payload is decoded once here and reused for the check below.
        ReceivedInfo info = rxData == null ? null : getReceivedMessage();
        if (rxData == null) {
            return MsgStatusCode.Timeout;
        } else if (info != null && info.getConfigResult() == 0) {
            statusCode = MsgStatusCode.Success;
        } else {
            statusCode = MsgStatusCode.Failed;
        }
        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    /* 获取返回消息类型 */
    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte [] data = Decode.getRxMessageData(rxData);
        if (data == null) {
            return null;
        }

        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte [] buff) {
            super(buff);
        }

        /* 获取配置结果 */
        public final byte getConfigResult() {
            byte res = 0;
            if (buff.length >= 1){
                res = buff[0];
            }

            return res;
        }
    }
}
