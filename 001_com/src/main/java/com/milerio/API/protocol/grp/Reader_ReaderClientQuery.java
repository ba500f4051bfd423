/*
 * Queries the reader's broadcast client settings and decodes the reply into a
 * Gate_ReaderClientParameter. The reply length selects the shape. Two bytes carry only the enable
 * state, and eight or more add an IP address and a port. Lengths 0, 1 and 3 to 7 yield null.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_ReaderClientParameter;
import com.milerio.API.util.BytesUtil;

/**
 * 查询RFID读写的广播配置
 */
public class Reader_ReaderClientQuery extends BaseMessage {
    /**
     * 查询RFID读写的广播配置构造函数
     */
    public Reader_ReaderClientQuery(){

    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if(data==null) return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] msgdata) {
            super(msgdata);
        }

        /**
         * 获取读写器广播参数
         * @return 读写器广播参数
         */
        public final Gate_ReaderClientParameter getGate_ReaderClientParam() {
            Gate_ReaderClientParameter Ret = null;
            // Byte 0 is never read and byte 1 carries the state, so a two-byte reply fills only
            // isEnable and leaves iP and port at their defaults.
            if (this.buff.length==2) {//仅含广播状态时字节长度为2
                Ret = new Gate_ReaderClientParameter();
                Ret.isEnable = (buff[1] ==1);//广播状态为1时视为开启

            }else if (this.buff.length >= 8) {
                Ret = new Gate_ReaderClientParameter();
                Ret.isEnable = (buff[1] ==1);//广播状态为1时视为开启
                // Each of bytes 2–5 is converted with BytesUtil.getInt and the results are joined
                // with dots, giving the four-part dotted string.
                Ret.iP = BytesUtil.getInt(buff[2])+"."+BytesUtil.getInt(buff[3])+"."+
                        BytesUtil.getInt(buff[4])+"."+BytesUtil.getInt(buff[5]);//IP地址段
                // The port is big-endian in bytes 6 and 7. Masking avoids sign extension, so
                // ports above 32767 read back as positive values.
                Ret.port = (((buff[6] & 0xFF)<<8)+(buff[7] & 0xFF));
            }
            return Ret;
        }
    }
}
