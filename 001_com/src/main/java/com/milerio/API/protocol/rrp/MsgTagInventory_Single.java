/*
 * Builds a single-inventory request that carries a two-byte timeout, and parses the tag report
 * with the same layout as MsgTagInventory. Unlike MsgTagInventory, neither constructor changes
 * isReturn.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.util.BytesUtil;

public class MsgTagInventory_Single extends BaseMessage {
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        private int epcLen = 0;

        public ReceivedInfo(byte[] buff) {
            super(buff);
            // The top five bits of the first byte give the EPC size in words, so 0x60 means 12
            // words and 24 bytes.
            if (buff.length >= 2)
                epcLen = (buff[0] >> 3) * 2;
        }

        /**
         * 获取EPC
         */
        public final byte[] getEPC() {
            // Returns a zero-filled array of epcLen bytes when the buffer cannot hold the EPC
            // after the two header bytes.
            byte[] epc = new byte[epcLen];
            if (buff.length >= 2 + epcLen)
                System.arraycopy(buff, 2, epc, 0, epcLen);
            return epc;
        }

        /**
         * 获取TID
         */
        public final byte[] getTID() {
            byte[] tid = null;
            // The TID length is the buffer length minus the two header bytes, the EPC and the
            // three trailing bytes; the result is null when that is zero or less.
            if (epcLen + 5 < buff.length) {
                tid = new byte[buff.length - epcLen - 5];
                System.arraycopy(buff, 2 + epcLen, tid, 0, tid.length);
            }
            return tid;
        }

        /**
         * 获取RSSI值
         */
        public final double getRSSI() {
            double r = 0;
            byte[] rssi = null;
            // The bytes at length-2 and length-3 are passed in swapped order to BytesUtil.getInt,
            // then read as a signed short in tenths, so raw 123 gives 12.3.
            if (buff.length >= 3) {
                rssi = new byte[2];
                rssi[0] = buff[buff.length - 2];
                rssi[1] = buff[buff.length - 3];
                short rs = (short) BytesUtil.getInt(rssi);
                r = rs / 10.0;
            }
            return r;
        }

        /**
         * 获取该次盘存在第几根天线下被盘存到
         */
        public final byte getAntenna() {
            byte a = 0;
            // The final byte is the antenna; an empty buffer gives 0.
            if (buff.length >= 1)
                a = buff[buff.length - 1];
            return a;
        }
    }

    public MsgTagInventory_Single() {
        msgBody = new byte[2];
        // 0x03 0xE8 is 1000 in big-endian form, the same body the timeout constructor builds for
        // 1000.
        msgBody[0] = (byte) 0x03;
        msgBody[1] = (byte) 0xe8;
    }

    public MsgTagInventory_Single(short timeout) {
        msgBody = new byte[2];
        msgBody[0] = (byte) (timeout >> 8);
        msgBody[1] = (byte) (timeout & 0xff);
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }
}
