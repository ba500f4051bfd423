/*
 * Builds the request body for reading a tag memory bank and extracts the read data from the reply.
 * The body holds the access password, a five-byte filter header with optional filter bytes taken
 * from selectTagParameter, and five bytes giving the bank, pointer and length. The chosen bank is
 * kept and handed to each ReceivedInfo.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.ReadTagParameter;

public class MsgReadTag extends BaseMessage {
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        /**
         * Set by the constructor, but no accessor here reads it.
         */
        private MemoryBank rmb = MemoryBank.EPCMemory;

        public ReceivedInfo(byte[] buff, MemoryBank rmb) {
            super(buff);
            this.rmb = rmb;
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

        /**
         * Returns everything after the first four bytes, or null when the buffer holds four bytes
         * or fewer.
         */
        public final byte[] getData() {
            byte[] data = null;
            if (buff.length > 4) {
                data = new byte[buff.length - 4];
                System.arraycopy(buff, 4, data, 0, data.length);
            }
            return data;
        }
    }

    /**
     * Defaults to EPC memory, and the no-argument constructor leaves it that way.
     */
    private MemoryBank rmb = MemoryBank.EPCMemory;

    public MsgReadTag() {
    }

    public MsgReadTag(ReadTagParameter rtParam) {
        rmb = rtParam.memoryBank;
        // The fourteen fixed bytes cover the five filter-header bytes and the five read-spec
        // bytes, which leaves four for the access password.
        int len = 14;

        byte[] filterData = null;
        // selectTagParameter holds a four-byte header followed by filter data, so an 8-byte array
        // yields 4 filter bytes and an 18-byte body.
        if (rtParam.selectTagParameter != null) {
            int flen = rtParam.selectTagParameter.length - 4;
            if (flen > 0) {
                filterData = new byte[flen];
                System.arraycopy(rtParam.selectTagParameter, 4, filterData, 0, flen);
            }
        }
        if (filterData != null)
            len += filterData.length;

        int p = 0;
        msgBody = new byte[len];
        System.arraycopy(rtParam.accessPassword, 0, msgBody, p, rtParam.accessPassword.length);
        p += rtParam.accessPassword.length;
        // The header grows from four to five bytes by writing a zero before selectTagParameter[3].
        // A non-null array must therefore hold at least four bytes.
        if (rtParam.selectTagParameter != null) {
            msgBody[p++] = rtParam.selectTagParameter[0];
            msgBody[p++] = rtParam.selectTagParameter[1];
            msgBody[p++] = rtParam.selectTagParameter[2];
            msgBody[p++] = 0;
            msgBody[p++] = rtParam.selectTagParameter[3];
            if (filterData != null) {
                System.arraycopy(filterData, 0, msgBody, p, filterData.length);
                p += filterData.length;
            }
        } else
            p += 5;


        // For EPC memory the sent pointer is two above memoryBankPtr, so 0 goes out as 0x00 0x02;
        // other banks use the pointer as given.
        int ptr = rtParam.memoryBankPtr;
        if (rtParam.memoryBank == MemoryBank.EPCMemory)
            ptr += 2;
        msgBody[p++] = (byte) rtParam.memoryBank.getValue();
        msgBody[p++] = (byte) (ptr >> 8);
        msgBody[p++] = (byte) (ptr & 0xff);
        // The length field is two bytes with a zero high byte, so it is limited to the single byte
        // memoryBankLen.
        msgBody[p++] = 0;
        msgBody[p++] = rtParam.memoryBankLen;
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
        return new ReceivedInfo(msgBody, rmb);
    }
}
