/*
 * Builds the body of a tag write request and reads the result byte of the reply. Both constructors
 * fill msgBody with the same header: four antenna bytes (high byte first), the bank value, a
 * two-byte start pointer and a two-byte data length. The write data follows, then an optional
 * select block. The second constructor adds an optional password block, then block-write and
 * antenna blocks that are always sent. getStatusCode reports Timeout until rxData is set, then
 * uses the nested ReceivedInfo parser to map result byte zero to Success and any other value to
 * Failed.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.MemoryBank;

/**
 * Write Label Information
 */
public class MsgWriteTag extends BaseMessage
{

    public MsgWriteTag()
    {

    }

    /**
     * @param param See Also:{@link WriteTagParameter}
     */
    public MsgWriteTag(WriteTagParameter param)
    {
        // The nine fixed bytes form the header, and each optional part adds its own size, so the
        // writes below fill the array exactly. For example, an EPC write of 12 bytes with no
        // select data gives 9 + 12 + 2 = 23 bytes.
        int len = 9;
        if (param.WriteData != null)
        {
            len += param.WriteData.length;
        }
        if (param.memoryBank == MemoryBank.EPCMemory && param.WriteData != null)
        {
            len += 2;
        }
        if (param.SelectTagParameter != null)
        {
            len += 3 + param.SelectTagParameter.length;
        }
        int p = 0;
        msgBody = new byte[len];
        msgBody[p++] = (byte) (param.Antenna >> 24);
        msgBody[p++] = (byte) (param.Antenna >> 16);
        msgBody[p++] = (byte) (param.Antenna >> 8);
        msgBody[p++] = (byte) (param.Antenna);

        msgBody[p++] = (byte) (param.memoryBank.getValue());
        msgBody[p++] = (byte) (param.MemoryBankPtr >> 8);
        msgBody[p++] = (byte) (param.MemoryBankPtr & 0xFF);
        // Bytes 7 and 8 hold the data length. When WriteData is null they stay zero, and any
        // select block starts at byte 9.
        p = 9;

        if (param.WriteData != null)
        {
            int wdLen = param.WriteData.length;

            if (param.memoryBank == MemoryBank.EPCMemory)
            {
                // EPC writes raise the pointer by one and count two extra bytes. They put (data
                // length / 2) << 3 at byte 9 and skip byte 10, which stays zero, so the data
                // starts at byte 11. For example, 12 bytes at pointer 2 give pointer 3, length 14
                // and byte 9 = 6 << 3 = 48 (0x30).
                int ptr = param.MemoryBankPtr + 1;
                p = 5;
                msgBody[p++] = (byte) (ptr >> 8);
                msgBody[p++] = (byte) (ptr & 0xFF);

                wdLen += 2;
                msgBody[p++] = (byte) (wdLen >> 8);
                msgBody[p++] = (byte) (wdLen & 0xFF);

                msgBody[p++] = (byte) ((param.WriteData.length / 2) << 3);
                p++;
            }
            else
            {
                // Other banks keep the pointer written above and send the data length after it.
                p = 7;
                msgBody[p++] = (byte) (wdLen >> 8);
                msgBody[p++] = (byte) (wdLen & 0xFF);
            }
            System.arraycopy(param.WriteData, 0, msgBody, p, param.WriteData.length);
            p += param.WriteData.length;
        }
        if (param.SelectTagParameter != null)
        {
            // The select block is the tag 0x01, a two-byte length, then the raw select bytes.
            msgBody[p++] = 0x01;
            msgBody[p++] = (byte) ((param.SelectTagParameter.length >> 8) & 0xff);
            msgBody[p++] = (byte) (param.SelectTagParameter.length & 0xff);

            System.arraycopy(param.SelectTagParameter, 0, msgBody, p, param.SelectTagParameter.length);
            p += param.SelectTagParameter.length;
        }
    }
    public MsgWriteTag(WriteTagParameter param, short exAnts)
    {
        int len = 9;
        if (param.WriteData != null)
        {
            len += param.WriteData.length;
        }
        if (param.memoryBank == MemoryBank.EPCMemory && param.WriteData != null)
        {
            len += 2;
        }
        if (param.SelectTagParameter != null)
        {
            len += 3 + param.SelectTagParameter.length;
        }
        if (param.AccessPassword != null)
        {
            // Reserves room for the 0x02 tag and four password bytes.
            len += 5;
        }
        // Room for the tail that is always sent: 0x03 with BlockWriteParameter, then 0x04 with the
        // two bytes of exAnts.
        len += 5;
        int p = 0;

        msgBody = new byte[len];
        msgBody[0] = (byte) (param.Antenna >> 24);
        msgBody[1] = (byte) (param.Antenna >> 16);
        msgBody[2] = (byte) (param.Antenna >> 8);
        msgBody[3] = (byte) (param.Antenna);

        msgBody[4] = (byte) (param.memoryBank.getValue());
        msgBody[5] = (byte) (param.MemoryBankPtr >> 8);
        msgBody[6] = (byte) (param.MemoryBankPtr & 0xFF);

        p = 9;


        if (param.WriteData != null)
        {
            int wdLen = param.WriteData.length;

            if (param.memoryBank == MemoryBank.EPCMemory)
            {
                int ptr = param.MemoryBankPtr + 1;
                msgBody[5] = (byte) (ptr >> 8);
                msgBody[6] = (byte) (ptr & 0xFF);
                msgBody[9] = (byte) ((param.WriteData.length / 2) << 3);
                // For EPC, p moves from 9 to 11, so the data skips byte 9 (set just above) and
                // byte 10 (left zero). The length written to bytes 7-8 counts both of these bytes.
                p+=2;
                wdLen += 2;
            }
            msgBody[7] = (byte) (wdLen >> 8);
            msgBody[8] = (byte) (wdLen & 0xFF);
            System.arraycopy(param.WriteData, 0, msgBody, p, param.WriteData.length);
            p += param.WriteData.length;
        }

        if (param.SelectTagParameter != null)
        {
            msgBody[p] = 0x01;
            p++;
            msgBody[p] = (byte) ((param.SelectTagParameter.length >> 8) & 0xff);
            p++;
            msgBody[p] = (byte) (param.SelectTagParameter.length & 0xff);
            p++;
            System.arraycopy(param.SelectTagParameter, 0, msgBody, p, param.SelectTagParameter.length);
            p += param.SelectTagParameter.length;
        }
        if (param.AccessPassword != null)
        {
            msgBody[p] = 0x02;
            p++;
            System.arraycopy(param.AccessPassword, 0, msgBody, p, param.AccessPassword.length);
            p += param.AccessPassword.length;

        }
        msgBody[p] = 0x03;
        p++;
        msgBody[p] = param.BlockWriteParameter;
        p++;
        msgBody[p++] = 0x04;
        msgBody[p++] = (byte) ((exAnts >> 8) & 0xFF);
        // This last byte fills the end of the array, so p is not advanced.
        msgBody[p] = (byte) (exAnts & 0xFF);

    }

    public MsgStatusCode getStatusCode()
    {
        if (rxData == null)
        {
            // With no reply, Timeout is returned and statusCode is left unchanged.
            return MsgStatusCode.Timeout;
        }

        if (getReceivedMessage().getWriteResult() == 0x00)
        {
            statusCode = MsgStatusCode.Success;
        }
        else
        {
            statusCode = MsgStatusCode.Failed;
        }
        return statusCode;
    }

    public void setStatusCode(MsgStatusCode value)
    {
        statusCode = value;
    }

    /**
     * Get the received data see Also : ReceivedInfo class
     */
    public final ReceivedInfo getReceivedMessage()
    {
        if (msgBody == null)
        {
            return null;
        }
        return new ReceivedInfo(msgBody);
    }

    /**
     * Class to analysis received data
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        /**
         * Write operation result. 0x00: Success; !0x00:Failure
         */
        public final byte getWriteResult()
        {
            // An empty buffer yields -1, which getStatusCode treats as Failed.
            byte res = -1;
            if (buff.length >= 1)
            {
                res = buff[0];
            }
            return res;
        }

        /**
         * Write operation failed address (Only be valid when the write operation is failed).
         */
        public final short getWriteFailedAddress()
        {
            short failedAddress = 0;
            // Bytes 2-3 are read high byte first, only when at least four bytes exist and byte 1
            // is 0x01. For example, 05 01 01 02 gives 0x0102 = 258. In every other case the result
            // is 0.
            if (buff.length >= 4 && buff[1] == 0x01)
            {
                failedAddress = (short) ((buff[2] << 8) + (buff[3] & 0xFF));
            }
            return failedAddress;
        }
    }
}
