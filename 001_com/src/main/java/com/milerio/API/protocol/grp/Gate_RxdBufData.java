/*
 * Retrieves buffered tag records. The constructor builds a 3-byte body,
 * Gate_RxdBufData_OnExecuting fills its last two bytes from rxData, and ReceivedInfo parses one
 * record whose variable-length EPC shifts every later field.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.util.BitConverter;

import java.util.Date;

public class Gate_RxdBufData extends BaseMessage
{
    public Gate_RxdBufData()
    {
        msgBody = new byte[3];
        msgBody[0] = 0;

        isReturn = false;
    }

    void Gate_RxdBufData_OnExecuting(Object sender)
    {
        // Copies rxData offsets 5–6 into body offsets 1–2 only when rxData has at least 7 bytes;
        // otherwise those body bytes keep their current values.
        if (rxData != null && rxData.length >= 7)
        {
            System.arraycopy(rxData, 5, msgBody, 1, 2);
        }
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        /**
         * EPC length, read big-endian from bytes 8–9. It stays 0 for payloads under 10 bytes,
         * which puts PC, antenna and RSSI at their no-EPC offsets.
         */
        private int epcLen;

        public ReceivedInfo(byte[] buff)
        {
            super(buff);

            if (buff.length >= 10)
            {
                epcLen = ((buff[8] & 0xff) << 8) + (buff[9] & 0xff);
            }
        }

        public final short getTagNUM()
        {
            short num = 0;
            if (buff.length >= 2)
            {
                num = (short)(((buff[0] & 0xff) << 8) + (buff[1] & 0xff));
            }

            return num;
        }

        public final Date getTime()
        {
            // Falls back to the current time for payloads under 6 bytes. Otherwise bytes 2–5 are
            // big-endian seconds, so 0x00000E10 gives 3600 s and Date(3600000).
            Date t = new Date();
            byte[] timeBuff = null;

            if (buff.length >= 6)
            {
                timeBuff = new byte[4];
                System.arraycopy(buff, 2, timeBuff, 0, 4);

                // The top byte is widened to long before shifting, so values of 0x80000000 and
                // above stay positive.
                long sec = ((long)(timeBuff[0] & 0xff) << 24) + ((timeBuff[1] & 0xff) << 16) + ((timeBuff[2] & 0xff) << 8) + (timeBuff[3] & 0xff);
                t = new Date(sec * 1000L);
            }

            return t;
        }

        public final byte getChanel()
        {
            byte chanel = 0;

            if (buff.length >= 7)
            {
                chanel = buff[6];
            }

            return chanel;
        }

        public final byte getInOutState()
        {
            byte inOutState = 0;

            if (buff.length >= 8)
            {
                inOutState = buff[7];
            }

            return inOutState;
        }

        public final byte[] getEPC()
        {
            byte[] epc = null;

            // Returns null when the payload is shorter than 10 + epcLen; with epcLen 0 and at
            // least 10 bytes it returns an empty array.
            if (buff.length >= 10 + epcLen)
            {
                epc = new byte[epcLen];
                System.arraycopy(buff, 10, epc, 0, epc.length);
            }

            return epc;
        }

        public final byte[] getPC()
        {
            byte[] pc = null;
            if (buff.length >= 12 + epcLen)
            {
                pc = new byte[2];
                System.arraycopy(buff, 10 + epcLen, pc, 0, 2);
            }

            return pc;
        }

        public final byte getAntenna()
        {
            byte antenna = 0;

            if (buff.length >= 13 + epcLen)
            {
                antenna = buff[12 + epcLen];
            }

            return antenna;
        }

        public final double getRSSI()
        {
            double rr = 0;

            if (buff.length >= 15 + epcLen)
            {
                byte[] rssi = new byte[2];
                // The two wire bytes go into rssi in reverse order before BitConverter.toShort,
                // and the result is in tenths, so a raw -655 yields -65.5.
                rssi[1] = buff[13 + epcLen];
                rssi[0] = buff[14 + epcLen];

                short rs = BitConverter.toShort(rssi, 0);
                rr = (rs / 10.0);
            }

            return rr;
        }

        public final byte[] getTID()
        {
            byte[] tid = null;

            // With epcLen 12, the byte at 27 must be 0 and the byte at 28 must be 3. The TID
            // length is big-endian at 29–30 and the TID starts at 31. Any mismatch, or too few
            // remaining bytes, gives null.
            if (buff.length >= 19 + epcLen)
            {
                int p = 15 + epcLen;
                if (buff[p] == 0)
                {
                    p++;
                    if (buff[p] == 3)
                    {
                        int tidLen = ((buff[p + 1] & 0xff) << 8) + (buff[p + 2] & 0xff);

                        p += 3;
                        if (buff.length - p >= tidLen)
                        {
                            tid = new byte[tidLen];
                            System.arraycopy(buff, p, tid, 0, tid.length);
                        }
                    }
                }
            }

            return tid;
        }
    }

    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
        {
            return null;
        }
        return new ReceivedInfo(data);
    }
}
