/*
 * Builds a three-byte request body that sets one RF parameter byte, with an option to save it, and
 * reads success from the reply's first byte.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;

public class MsgRfParamConfig extends BaseMessage {
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final boolean getResult() {
            boolean res = false;
            if (buff.length >= 1)
                res = buff[0] == 1;
            return res;
        }
    }

    public MsgRfParamConfig(byte param, boolean isSave) {
        // Byte 0 is 1 to save and 0 otherwise, byte 1 stays zero, and byte 2 carries param; so
        // param 5 with isSave gives 01 00 05.
        msgBody = new byte[3];
        if(isSave)
            msgBody[0] = 1;
        msgBody[2] = param;
    }

    @Override
    public MsgStatusCode getStatusCode() {
        // Timeout leaves statusCode untouched; only a reply sets Success or Failed.
        if (rxData == null)
            return MsgStatusCode.Timeout;
        if (getReceivedMessage().getResult())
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
}
