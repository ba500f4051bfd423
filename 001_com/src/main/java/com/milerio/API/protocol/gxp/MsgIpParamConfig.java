/*
 * Sends the serialized bytes of an IpParameter as the body and maps the one-byte reply to a
 * status. The result is Timeout when rxData is null, Success when the first byte is zero, and
 * Failed otherwise.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;

public class MsgIpParamConfig extends BaseMessage {

    public MsgIpParamConfig(IpParameter ipParam) {
        // The body is exactly what ipParam.getData returns; no length or content check happens
        // here.
        msgBody = ipParam.getData();
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (rxData == null) return MsgStatusCode.Timeout;
        if (getReceivedMessage().getConfigResult() == 0) {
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

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final byte getConfigResult() {
            // An empty reply body reads as 0, which means Success.
            byte res = 0;
            if (buff.length >= 1) {
                res = buff[0];
            }
            return res;
        }
    }
}
