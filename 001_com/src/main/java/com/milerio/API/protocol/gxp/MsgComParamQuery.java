/*
 * Decodes a serial baud rate code from a reply buffer. ReceivedInfo reads the buffer's first byte,
 * and getReceivedMessage wraps msgBody in a new ReceivedInfo on each call, returning null when
 * msgBody is null.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.BaudRate;

/**
 * 查询读写器串口通讯参数指令消息体
 *
 */
public class MsgComParamQuery extends BaseMessage {

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        /**
         * Initializes a new instance of the ReceivedInfo class
         *
         * @param buff
         */
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 获取串口波特率<br/>
         * <strong>0x00：</strong> 9600 <br/>
         * <strong>0x01：</strong> 19200<br/>
         * <strong>0x02：</strong> 115200<br/>
         * <strong>0x03：</strong> 230400<br/>
         * <strong>0x04：</strong> 460800
         *
         * @return
         */
        public final BaudRate getBaudRate() {
            // R115200 is the fallback for a null or empty buffer and for any code outside 0 to 4,
            // so a code of 7 reads as 115200 rather than failing.
            BaudRate br = BaudRate.R115200;
            if (buff != null && buff.length >= 1) {
                // buff[0] is a signed byte, so a code of 0x80 arrives as -128 and also falls to
                // the default.
                switch (buff[0]) {
                    case 0: {
                        br = BaudRate.R9600;
                        break;
                    }
                    case  1: {
                        br = BaudRate.R19200;
                        break;
                    }
                    case 2: {
                        br = BaudRate.R115200;
                        break;
                    }
                    case  3: {
                        br = BaudRate.R230400;
                        break;
                    }
                    case 4: {
                        br = BaudRate.R460800;
                        break;
                    }
                }
            }
            return br;
        }
    }
}
