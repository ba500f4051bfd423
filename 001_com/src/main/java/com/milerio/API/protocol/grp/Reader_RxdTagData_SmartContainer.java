/*
 * Decodes a tag report in another reply layout into an RxdTagData. After the EPC it skips two CRC
 * bytes, reads the antenna and RSSI and a two-byte port number, skips further bytes, then reads a
 * read-result byte and finally an optional TID block. Alarm and user data are not read here. Each
 * stage is gated on a total length measured from the EPC length.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.util.BytesUtil;

/**
 * 接收标签数据
 * <p>
 * 用来接收读卡器上报的标签数据
 */
public class Reader_RxdTagData_SmartContainer extends BaseMessageNotification {

    /**
     * 接收标签数据构造函数
     */
    public Reader_RxdTagData_SmartContainer() {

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

            if (this.buff != null) {
                int offset = 0;
                Ret = new RxdTagData();

                if (this.buff.length >= 2) {
                    int epcLen = ((buff[offset] & 0xFF) << 8) + (buff[offset + 1] & 0xFF);//EPC长度
                    // Only epcLen + 2 bytes are required at this point, so a buffer can pass this
                    // check and still yield only the EPC.
                    if (this.buff.length < epcLen + 2) {
                        return null;
                    }
                    Ret.setEPC(new byte[epcLen]);
                    offset += 2;
                    System.arraycopy(this.buff, offset, Ret.getEPC(), 0, Ret.getEPC().length);//获取EPC数据
                    offset += Ret.getEPC().length;//EPC长度偏移
                    offset += 2;//CRC长度偏移
                    byte tagReadResult = 0x00;
                    // With epcLen 12 the layout is EPC 2–13, CRC 14–15, antenna 16 and RSSI 17–18,
                    // reversed into rssiBuff and read as signed tenths.
                    if (this.buff.length >= (Ret.getEPC().length + 7)) {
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
                    }

                    if (this.buff.length >= (Ret.getEPC().length + 15)) {
                        // The port is big-endian at bytes 19–20 in the example. The offset then
                        // jumps 8 bytes to the read-result byte at 27, so bytes 21–26 are not
                        // read.
                        Ret.setPortNum((short)(((this.buff[offset] & 0xFF) << 8) + (this.buff[offset+1] & 0xFF)));
                        offset+=8;
                    }

                    if (this.buff.length >= (Ret.getEPC().length + 16)) {
                        tagReadResult = this.buff[offset];//标签读取到的数据类型：0-正常，1-写失败，2-读失败，3-销毁失败，4-销毁掉电失败
                        offset++;
                    }

                    //获取TID数据
                    if (tagReadResult == 0x00 && this.buff.length >= (Ret.getEPC().length + 19)) {
                        // The TID needs epcLen + 19 bytes and bank number 3 at byte 16 + epcLen,
                        // which is 28 in the example. A big-endian length follows, and the data
                        // starts at byte 31.
                        if (this.buff[offset] == 3) {//ID存储区编号（0-EPC、1-预留、2-USER、3-TID）
                            int tidLen = ((buff[offset + 1] & 0xFF) << 8) + (buff[offset + 2] & 0xFF);//TID数据长度high
                            if (this.buff.length >= offset + 3 + tidLen) {
                                Ret.setTID(new byte[tidLen]);
                                offset += 3;
                                System.arraycopy(this.buff, offset, Ret.getTID(), 0, Ret.getTID().length);
                                offset += Ret.getTID().length;
                            }
                        }
                    }
                }
            }
            return Ret;
        }
    }
}
