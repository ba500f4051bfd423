/*
 * Builds the request body that sets the reader's tag filter, with an option to save it, and reads
 * success from the reply's first byte.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;

public class MsgTagFilter extends BaseMessage {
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

    public MsgTagFilter(boolean isSave, TagFilterParameter param) {
        // Six header bytes come first: the save flag, the memory bank, a big-endian pointer and a
        // big-endian length, followed by the filter data. With isSave, ptr 32, length 96 and 12
        // data bytes, the body is 18 bytes starting 01, bank, 00 20 00 60.
        int len = 6;
        if (param.filterData != null)
            len += param.filterData.length;
        msgBody = new byte[len];
        msgBody[0] = (byte) (isSave?1:0);
        msgBody[1] = (byte) param.MB.getValue();
        msgBody[2] = (byte) (param.ptr >> 8);
        msgBody[3] = (byte) (param.ptr & 0xff);
        msgBody[4] = (byte) (param.length >> 8);
        msgBody[5] = (byte) (param.length & 0xff);
        if (param.filterData != null)
            System.arraycopy(param.filterData, 0, msgBody, 6, param.filterData.length);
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
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }
}
