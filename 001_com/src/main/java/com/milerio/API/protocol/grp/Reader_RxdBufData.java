/*
 * Requests ordered tag records from the reader's buffer and decodes one record from the reply. The
 * constructor sends a three-byte body and clears isReturn. The nested ReceivedInfo reads the EPC
 * length once in its constructor, and every getter for a field after the EPC shifts its offset by
 * that length. Each getter first checks that the buffer reaches its field and otherwise returns 0
 * or null.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.util.BytesUtil;

/**
 * 获取缓存有序的标签数据
 */
public class Reader_RxdBufData extends BaseMessage {
    /**
     * 获取缓存有序的标签数据构造函数
     */
    public Reader_RxdBufData() {
        // Bytes 1 and 2 of the body stay zero, so byte 0 alone selects the memory bank.
        this.msgBody = new byte[3];
        this.msgBody[0] = 0;//读取的数据块,0保留区，1EPC 区，2TID 区，3USER 区
        this.isReturn = false;//是否带返回码
    }

    /**
     * 获取读卡器响应
     */
    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        private int epcLen;

        public ReceivedInfo(byte[] msgdata) {
            super(msgdata);

            // Buffers shorter than 10 bytes leave epcLen at 0, so the EPC-relative getters then
            // test against their base lengths only.
            if (this.buff.length >= 10) {
                epcLen = ((buff[8] & 0xFF) << 8) + (buff[9] & 0xFF);
            }
        }

        /**
         * 获取EPC编号数
         */
        public final short getTagNUM() {
            short Ret = 0;
            // Bytes 0–1 form a big-endian count cast to short: 0x01 0x02 gives 258.
            if (this.buff.length >= 2) {
                Ret = (short) (((buff[0] & 0xFF) << 8) + (buff[1] & 0xFF));
            }

            return Ret;
        }

        /**
         * 获取读取使用的逻辑天线
         */
        public final byte getChanel() {
            byte Ret = 0;
            if (this.buff.length >= 7) {
                Ret = buff[6];
            }

            return Ret;
        }

        /**
         * 获取出入状态
         */
        public final byte getInOutState() {
            byte Ret = 0;
            if (this.buff.length >= 8) {
                Ret = buff[7];
            }

            return Ret;
        }

        /**
         * 读取EPC数据
         */
        public final byte[] getEPC() {
            byte[] Data = null;
            // After the fixed header come the EPC at byte 10, two PC bytes, the antenna, two RSSI
            // bytes and then an optional TID block. With epcLen 12 the EPC spans bytes 10–21, PC
            // 22–23, antenna 24 and RSSI 25–26.
            if (this.buff.length >= 10 + epcLen) {
                Data = new byte[epcLen];
                System.arraycopy(buff, 10, Data, 0, Data.length);
            }
            return Data;
        }

        /**
         * 读取PC数据
         */
        public final byte[] getPC() {
            byte[] Data = null;
            if (this.buff.length >= 12 + epcLen) {
                Data = new byte[2];
                System.arraycopy(buff, 10 + epcLen, Data, 0, 2);
            }
            return Data;
        }

        /**
         * 读取天线编号
         */
        public final byte getAntenna() {
            byte Ret = 0;
            if (this.buff.length >= 13 + epcLen) {
                Ret = buff[12 + epcLen];
            }

            return Ret;
        }

        /**
         * 读取RSSI
         */
        public final double getRSSI() {
            double Ret = 0;
            if (this.buff.length >= 15 + epcLen) {
                // The two RSSI bytes are put into rssiByte in reverse order before
                // BytesUtil.getInt. The value is taken as a signed 16-bit number in tenths, so
                // -655 gives -65.5.
                byte[] rssiByte = new byte[2];
                rssiByte[1] = buff[13 + epcLen];
                rssiByte[0] = buff[14 + epcLen];
                short rssi = (short) BytesUtil.getInt(rssiByte);
                Ret = rssi / 10.0;
            }
            return Ret;
        }

        /**
         *
         * 读取TID数据
         */
        public final byte[] getTID() {
            byte[] Ret = null;
            if (this.buff.length >= 19 + epcLen) {
                // The TID block starts at 15 + epcLen with a zero byte, followed by the bank
                // number and a big-endian length. With epcLen 12 these sit at bytes 27, 28 and
                // 29–30, and the TID is copied from byte 31 onward.
                int offset = 15;
                if (buff[epcLen + offset] == 0) {
                    offset++;
                    if (buff[epcLen + offset] == 3) {//ID存储区编号（0-EPC、1-预留、2-USER、3-TID）
                        int tidLen = ((buff[epcLen + offset + 1] & 0xFF) << 8) + (buff[epcLen + offset + 2] & 0xFF);
                        offset += 3;
                        // Null is returned when the marker byte is not zero, when the bank is not
                        // 3, or when the declared length runs past the end of the buffer.
                        if (this.buff.length >= epcLen + offset + tidLen) {
                            Ret = new byte[tidLen];
                            System.arraycopy(buff, epcLen + offset, Ret, 0, Ret.length);
                        }
                    }
                }
            }
            return Ret;
        }
    }
}
