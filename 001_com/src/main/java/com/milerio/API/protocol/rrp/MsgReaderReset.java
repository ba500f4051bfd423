/*
 * Represents a reader reset command; this class sets no request body. A first reply byte equal to
 * 1 means success. getStatusCode returns Timeout while rxData is null, and otherwise Success or
 * Failed from that flag.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;

public class MsgReaderReset extends BaseMessage {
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

    @Override
    public MsgStatusCode getStatusCode() {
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
        // Returns null when msgBody is unset; otherwise it wraps msgBody in a new ReceivedInfo.
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }
}
