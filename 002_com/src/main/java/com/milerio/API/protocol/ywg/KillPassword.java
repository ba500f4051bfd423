/*
 * Interprets the reply to the kill-password request. No constructor here sets msgBody.
 * getStatusCode returns Timeout when no reply is stored, Success when the decoded payload's first
 * byte is 0, and Failed when that byte is nonzero or the reply cannot be decoded.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.WriteTagParameter;

import java.util.ArrayList;

public class KillPassword extends BaseMessage {
    private WriteTagParameter writeParam;

    @Override
    public MsgStatusCode getStatusCode() {
        // Each getReceivedMessage call decodes rxData again, so the check below decodes it twice.
        // The outcome is also kept in statusCode.
        if(rxData == null) {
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
        private MemoryBank memoryBank = MemoryBank.forValue(0);
        private int tagCount = 0;
        private int readCount = 0;
        private ArrayList<RxdTagData> lst = new ArrayList<>();
        public RxdTagData TagData;

        public ReceivedInfo(byte [] buff) {
            super(buff);
        }

        /* 获取配置结果 */
        public final byte getConfigResult() {
            // An empty payload yields 0, so getStatusCode counts it as Success.
            byte res = 0;
            if (buff.length >= 1){
                res = buff[0];
            }
            return res;
        }
    }
}
