/*
 * Decodes the reply to a baud-rate query, mapping byte 0 of the body back to a BaudRate with the
 * same codes 0 to 4 that MsgComParamConfig sends.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.BaudRate;

/**
 * 功    能:串口通信波特率查询消息组包及解析
 */
public class MsgComParamQuery extends BaseMessage{

    // 检查接收帧
    @Override
    public final MsgComParamQuery.ReceivedInfo getReceivedMessage()
    {
        if (this.msgBody == null)
            return null;
        else
            return new MsgComParamQuery.ReceivedInfo(this.msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] msgBody) {
            super(msgBody);
        }

        public final BaudRate getBaudRate() {
            // R115200 is the fallback for a null or empty body and for any code outside 0 to 4. So
            // 0x03 yields R230400, while 0x07 yields R115200, the same result as a real 0x02.
            BaudRate baudRate = BaudRate.R115200;
            if (this.buff != null)
                if (this.buff.length >= 1) {
                    switch (this.buff[0]) {
                        case 0x00:
                            baudRate = BaudRate.R9600;
                            break;
                        case 0x01:
                            baudRate = BaudRate.R19200;
                            break;
                        case 0x02:
                            baudRate = BaudRate.R115200;
                            break;
                        case 0x03:
                            baudRate = BaudRate.R230400;
                            break;
                        case 0x04:
                            baudRate = BaudRate.R460800;
                            break;
                        default:
                            break;
                    }
                }
            return baudRate;
        }
    }
}
