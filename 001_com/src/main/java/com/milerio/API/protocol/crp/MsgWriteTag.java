/*
 * Builds a tag-write command body and reads the write result from the reply. The body holds the
 * antenna, the memory bank, a two-byte word pointer, a two-byte data length and the data. These
 * are followed by an optional selection parameter (id 1), an optional access password (id 2) and a
 * mandatory block-write parameter (id 3).
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.WriteTagParameter;

public class MsgWriteTag extends BaseMessage {
    public MsgWriteTag(){}

    public MsgWriteTag(WriteTagParameter wdp) {
        // Six fixed bytes cover the antenna, bank, pointer and length. The password reserves an id
        // plus four bytes, and block write adds an id and one value byte.
        int p = 0, len = 6;
        if (wdp.writeData != null)
            len += wdp.writeData.length;
        if (wdp.memoryBank == MemoryBank.EPCMemory)
            len += 2; //if the memory is epc, add the pc word
        if (wdp.selectTagParameter != null)
            len += 3 + wdp.selectTagParameter.length;
        if (wdp.accessPassword != null)
            len += 5;
        len += 2; //block write
        msgBody = new byte[len];
        msgBody[p++] = (byte) wdp.antenna;
        msgBody[p++] = (byte) wdp.memoryBank.getValue();
        msgBody[p++] = (byte) (wdp.memoryBankPtr >>> 8);
        msgBody[p++] = (byte) (wdp.memoryBankPtr & 0x0FF);
        if (wdp.writeData != null) {
            int wdLen = wdp.writeData.length;
            // For EPC memory the pointer moves on by one word and a PC word is placed before the
            // data; its first byte holds the data word count shifted left by 3. With pointer 2 and
            // 12 data bytes: pointer 3, PC byte 0x30, length 14, data at index 8, and a total size
            // of 22.
            if (wdp.memoryBank == MemoryBank.EPCMemory) {
                //start one word later, at the pc word
                int epcPtr = wdp.memoryBankPtr + 1;
                msgBody[2] = (byte) (epcPtr >> 8);
                msgBody[3] = (byte) (epcPtr & 0x0FF);
                msgBody[6] = (byte) ((wdp.writeData.length / 2) << 3);
                p += 2;  //skip the pc word
                wdLen += 2; //pc adds 2 bytes
            }
            msgBody[4] = (byte) (wdLen >> 8);
            p++;
            msgBody[5] = (byte) (wdLen & 0x0FF);
            p++;
            System.arraycopy(wdp.writeData, 0, msgBody, p, wdp.writeData.length);
            p += wdp.writeData.length;
        }

        if (wdp.selectTagParameter != null) {
            msgBody[p++] = 0x01;
            msgBody[p++] = (byte) ((wdp.selectTagParameter.length >> 8) & 0x0FF);
            msgBody[p++] = (byte) (wdp.selectTagParameter.length & 0x0FF);
            System.arraycopy(wdp.selectTagParameter, 0, msgBody, p, wdp.selectTagParameter.length);
            p += wdp.selectTagParameter.length;
        }

        if (wdp.accessPassword != null) {
            msgBody[p++] = 0x02;
            System.arraycopy(wdp.accessPassword, 0, msgBody, p, wdp.accessPassword.length);
            p += wdp.accessPassword.length;
        }
        msgBody[p++] = 0x03;
        msgBody[p++] = wdp.blockWriteParameter;
    }

    @Override
    public MsgStatusCode getStatusCode() {
        // No received data means Timeout; any nonzero first byte means Failed.
        if (rxData == null) return MsgStatusCode.Timeout;
        if (getReceivedMessage().getWriteResult() == 0x00)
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

        public final byte getWriteResult() {
            byte res = 0;
            if (this.buff.length >= 1) res = this.buff[0];
            return res;
        }

        public final short getWriteFailedAddress() {
            short address = 0;
            // The failed address is read from bytes 2 and 3 only when the second byte is 1;
            // otherwise 0 is returned.
            if ((this.buff.length >= 4) && (this.buff[1] == 0x01))
                address = (short) (((this.buff[2]) << 8) + (this.buff[3] & 0xFF));

            return address;
        }
    }
}
