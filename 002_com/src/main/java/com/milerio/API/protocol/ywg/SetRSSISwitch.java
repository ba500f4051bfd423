/*
 * Sends a one-byte RSSI switch value and checks the reply. A decoded first byte of 0 is Success
 * and a null rxData is Timeout. Anything else, including a reply that cannot be decoded, is
 * Failed.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;

public class SetRSSISwitch extends BaseMessage {
    public SetRSSISwitch() {}

    /**
     * The enable byte is sent as given, since the constructor does not restrict it to particular
     * values.
     */
    public SetRSSISwitch(byte enable) {
        msgBody = new byte[1];
        msgBody[0] = enable;
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (rxData == null) {
            return MsgStatusCode.Timeout;
        } else if (getReceivedMessage() != null && getReceivedMessage().getConfigResult() == 0) {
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

    /**
     * 获取返回消息类型
     */
    @Override
    public final SetRSSISwitch.ReceivedInfo getReceivedMessage() {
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
            // An empty payload leaves the result at 0, so it reads as Success.
            byte res = 0;
            if (buff.length >= 1){
                res = buff[0];
            }

            return res;
        }
    }
}
