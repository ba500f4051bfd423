/*
 * Sends a stop command and turns the first byte of the reply into a status: 0 means success and
 * anything else means failure.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;

public class MsgStop extends BaseMessage {
    @Override
    public MsgStatusCode getStatusCode() {
        // No received data means Timeout; otherwise getConfigResult reads 0 from an empty body, so
        // an empty reply also counts as success.
        if (rxData == null) return MsgStatusCode.Timeout;
        if (getReceivedMessage().getConfigResult() == 0x00)
            statusCode = MsgStatusCode.Success;
        else statusCode = MsgStatusCode.Failed;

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
            byte res = 0;
            if (this.buff.length >= 1) res = this.buff[0];
            return res;
        }

    }
}
