/*
 * Decodes a tag report notification into an RxdTagData by moving a single offset through the
 * reply. A two-byte EPC length and the EPC come first, then port and alarm bytes. Antenna, RSSI
 * and a read-result byte may follow. Optional TID and user-data blocks come last, each marked by a
 * bank number and a two-byte length. Each optional part is read only when the buffer is long
 * enough, so a short report still returns the fields that fit.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.util.BytesUtil;

/**
 * 接收标签数据
 * <p>
 * 用来接收读卡器上报的标签数据
 */
public class Reader_RxdTagData extends BaseMessageNotification {

    /**
     * 接收标签数据构造函数
     */
    public Reader_RxdTagData() {

    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] msgdata) {
            super(msgdata);
        }

        /**
         * 获取标签数据
         * @return RxdTagData 实体值
         */
        public final RxdTagData getTagData() {
            RxdTagData Ret = null;

            // A null buffer gives null, while a buffer of fewer than two bytes gives an RxdTagData
            // with no fields set.
            if (this.buff != null) {
                int offset = 0;
                Ret = new RxdTagData();

                if (this.buff.length >= 2) {
                    int epcLen = ((buff[offset] & 0xFF) << 8) + (buff[offset + 1] & 0xFF);//EPC长度
                    // The EPC, port and alarm need epcLen + 4 bytes; with fewer bytes the whole
                    // result is null.
                    if (this.buff.length < epcLen + 4) {
                        return null;
                    }
                    Ret.setEPC(new byte[epcLen]);
                    offset += 2;
                    System.arraycopy(this.buff, offset, Ret.getEPC(), 0, Ret.getEPC().length);//获取EPC数据
                    offset += Ret.getEPC().length;//EPC长度偏移
                    Ret.setPortNum(this.buff[offset]);
                    Ret.setAlarm(this.buff[offset + 1]);
                    offset += 2;
                    byte tagReadResult = 0x00;
                    // With epcLen 12 the layout is EPC 2–13, port 14, alarm 15, antenna 16, RSSI
                    // 17–18 (reversed into rssiBuff, signed tenths) and read result 19, so this
                    // block needs 20 bytes. If it is skipped, tagReadResult stays 0.
                    if (this.buff.length >= (Ret.getEPC().length + 8)) {
                        Ret.setAntenna(this.buff[offset]);
                        offset++;
                        //获取RSSI
                        byte[] rssiBuff = new byte[2];
                        rssiBuff[1] = this.buff[offset];
                        offset += 1;
                        rssiBuff[0] = this.buff[offset];
                        offset += 1;
                        short rssi = (short) BytesUtil.getInt(rssiBuff);
                        Ret.setRSSI(rssi / 10.0);
                        tagReadResult = this.buff[offset];//标签读取到的数据类型：0-正常，1-写失败，2-读失败，3-销毁失败，4-销毁掉电失败
                        offset++;
                    }
                    //获取TID数据
                    if (tagReadResult == 0x00 && this.buff.length >= (Ret.getEPC().length + 10)) {
                        // TID data is read only when the read result is 0. Bank number 3 is
                        // expected at the current offset, byte 20 in the example, followed by a
                        // big-endian length and then the data from byte 23.
                        if (this.buff.length >= offset + 3 && this.buff[offset] == 3) {//ID存储区编号（0-EPC、1-预留、2-USER、3-TID）
                            int tidLen = ((buff[offset + 1] & 0xFF) << 8) + (buff[offset + 2] & 0xFF);//TID数据长度high
                            if (this.buff.length >= offset + 3 + tidLen) {
                                Ret.setTID(new byte[tidLen]);
                                offset += 3;
                                System.arraycopy(this.buff, offset, Ret.getTID(), 0, Ret.getTID().length);
                                offset += Ret.getTID().length;
                            }
                        }
                    }
                    //获取User数据
                    if (tagReadResult == 0x00 && this.buff.length >= offset + 3 && (this.buff[offset]) == 4) {//ID存储区编号（0-EPC、1-预留、2-USER、3-TID）
                        // User data is looked for at the offset reached after the TID block, or at
                        // the same position when no TID was read, and is recognised by bank number
                        // 4. The array gets its declared length before the bounds check, so a
                        // buffer that is too short leaves a zero-filled array of that size.
                        int usereDataLen = ((buff[offset + 1] & 0xFF) << 8) + (buff[offset + 2] & 0xFF);//User数据长度high
                        Ret.setUserData(new byte[usereDataLen]);
                        if (this.buff.length >= (offset + 3 + usereDataLen)) {
                            offset += 3;
                            System.arraycopy(this.buff, offset, Ret.getUserData(), 0, Ret.getUserData().length);
                            offset += Ret.getUserData().length;
                        }
                    }
                }
            }
            return Ret;
        }
    }
}
