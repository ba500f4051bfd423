/*
 * Asks for the reader's power settings and returns the raw reply bytes. The status depends only on
 * whether any data arrived.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.MsgStatusCode;

public class PowerQuery extends BaseMessage {
    public PowerQuery() {
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (rxData == null) {
            return MsgStatusCode.Timeout;
        } else
            statusCode = MsgStatusCode.Success;
        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
            return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * Returns the internal buffer itself, with no parsing or copy.
         */
        public final byte[] getPower() {
            return buff;
        }
    }
}
