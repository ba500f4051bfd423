/*
 * Builds the request body for writing data into a tag memory bank and reads a success flag and an
 * error byte from the reply. The body holds the access password and a five-byte filter header with
 * optional filter data. After that come the bank, a big-endian pointer, a big-endian word count
 * and the data itself.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;

public class MsgWriteTag extends BaseMessage {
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

        public final byte getErrflag() {
            byte res = 0;
            if (buff.length >= 2)
                res = buff[1];
            return res;
        }
    }

    public MsgWriteTag(WriteTagParameter param) {
        // The fourteen fixed bytes cover the five filter-header bytes and the five bank, pointer
        // and count bytes, which leaves four for the password; filter data and write data add
        // their lengths.
        int len = 14;
        if (param.TagFilterParame != null && param.TagFilterParame.filterData != null)
            len += param.TagFilterParame.filterData.length;
        if (param.WriteData != null)
            len += param.WriteData.length;

        int p = 0;
        msgBody = new byte[len];
        System.arraycopy(param.AccessPassword, 0, msgBody, p, param.AccessPassword.length);
        p += param.AccessPassword.length;
        // With no filter, the five header bytes are skipped and stay zero.
        if (param.TagFilterParame != null) {
            msgBody[p++] = (byte) param.TagFilterParame.MB.getValue();
            msgBody[p++] = (byte) (param.TagFilterParame.ptr >> 8);
            msgBody[p++] = (byte) (param.TagFilterParame.ptr & 0xff);
            msgBody[p++] = (byte) (param.TagFilterParame.length >> 8);
            msgBody[p++] = (byte) (param.TagFilterParame.length & 0xff);
            if (param.TagFilterParame.filterData != null) {
                System.arraycopy(param.TagFilterParame.filterData, 0, msgBody, p, param.TagFilterParame.filterData.length);
                p += param.TagFilterParame.filterData.length;
            }
        } else
            p += 5;

        msgBody[p++] = (byte) param.memoryBank.getValue();
        // The pointer is sent unchanged for every bank, unlike MsgReadTag, which adds 2 for EPC
        // memory.
        msgBody[p++] = (byte) (param.MemoryBankPtr >> 8);
        msgBody[p++] = (byte) (param.MemoryBankPtr & 0xff);
        if (param.WriteData != null) {
            // The count is in 16-bit words: 6 data bytes give 3, while 5 bytes give 2 and all 5
            // bytes are still copied.
            int wl = param.WriteData.length / 2;
            msgBody[p++] = (byte) (wl >> 8);
            msgBody[p++] = (byte) (wl & 0xff);
            System.arraycopy(param.WriteData, 0, msgBody, p, param.WriteData.length);
        } else {
            // Null data sends a zero word count and nothing after it.
            msgBody[p++] = 0;
            msgBody[p++] = 0;
        }
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (rxData == null)
            return MsgStatusCode.Timeout;
        // Returns Timeout without rxData, and otherwise Success or Failed from the reply flag.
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
