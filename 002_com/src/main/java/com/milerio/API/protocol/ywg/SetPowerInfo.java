/*
 * Sends a power setting for one antenna port and judges the reply. The body is two bytes, the port
 * number and then the power, copied as given. getStatusCode gives Timeout when there is no reply,
 * Success when the decoded payload's first byte is 0, and Failed otherwise.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;

public class SetPowerInfo extends BaseMessage {
    public SetPowerInfo() {}

    /**
     * 设置功率参数
     * @param portnum 天线号
     * @param power 功率
     */
    public SetPowerInfo(byte portnum, byte power) {
        // The frame is 9 bytes, with a length field of 4 (the 2-byte ID plus this 2-byte body).
        msgBody = new byte [2];
        msgBody[0] = portnum;
        msgBody[1] = power;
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

        /* 获取结果 */
        public final byte getConfigResult() {
            // An empty payload gives 0, which is read as Success.
            byte res = 0;
            if (buff.length >= 1) {
                res = buff[0];
            }

            return res;
        }
    }
}
