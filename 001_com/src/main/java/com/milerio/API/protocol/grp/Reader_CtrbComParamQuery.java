/*
 * Asks the reader for its serial settings and decodes the reply, which getReceivedMessage unwraps
 * with Decode.getRxMessageData and hands to ReceivedInfo. The rate code sits at reply byte 1 and
 * the address at byte 2, and byte 0 is not read. The codes use the same 0x01 to 0x05 table that
 * Reader_CtrbComParamConfig writes.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.BaudRate;

/**
 * Reader发送串口参数查询请求
 */
public class Reader_CtrbComParamQuery extends BaseMessage {


    /// 获取接收到的消息
    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] rcvmsgbody = Decode.getRxMessageData(this.rxData);
        if(rcvmsgbody==null)
            return null;
        return new ReceivedInfo(rcvmsgbody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /// 波特率,默认115200
        public final BaudRate getBaudRate() {
            // A reply shorter than 2 bytes, or an unknown code, yields R115200; for example, byte
            // 1 = 0x04 gives R230400.
            BaudRate Baudrate = BaudRate.R115200;
            if (this.buff.length >= 2)
            {
                switch (this.buff[1]) {
                    case 0x01:
                        Baudrate = BaudRate.R19200;
                        break;
                    case 0x02:
                        Baudrate = BaudRate.R38400;
                        break;
                    case 0x03:
                        Baudrate = BaudRate.R115200;
                        break;
                    case 0x04:
                        Baudrate = BaudRate.R230400;
                        break;
                    case 0x05:
                        Baudrate = BaudRate.R460800;
                        break;
                    default:
                        break;
                }
            }
            return Baudrate;
        }
        ///模块地址
        public final byte getAddress() {
            // Returns 0 unless the reply has at least 3 bytes.
            byte address = 0;
            if (this.buff.length >= 3)
                address = this.buff[2];
            return address;

        }
    }
}
