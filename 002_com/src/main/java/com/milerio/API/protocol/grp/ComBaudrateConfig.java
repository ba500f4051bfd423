/*
 * Sets the serial baud rate with a one-byte request body. It judges the reply by the first data
 * byte that Decode extracts from rxData, which must be 0x10 for success.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.BaudRate;
import com.milerio.API.MsgStatusCode;

public class ComBaudrateConfig extends BaseMessage {

    public ComBaudrateConfig(BaudRate baudRate) {
        this.msgBody = new byte[1];
        // Only R38400 (0x03) and R115200 (0x04) are mapped; any other rate leaves the body byte at
        // 0.
        switch (baudRate) {
            case R38400:
                this.msgBody[0] = 0x03;
                break;
            case R115200:
                this.msgBody[0] = 0x04;
                break;
        }
    }

    @Override
    public MsgStatusCode getStatusCode() {
        // No reply means Timeout, returned without storing it; a reply Decode cannot parse counts
        // as Failed.
        if (this.rxData == null)
            return MsgStatusCode.Timeout;

        ReceivedInfo info = getReceivedMessage();
        if (info != null && info.getConfigResult() == 0x10) {
            statusCode = MsgStatusCode.Success;
        } else {
            statusCode = MsgStatusCode.Failed;
        }

        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        this.statusCode = value;
    }

    @Override
    public ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) {
            return null;
        }
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 配置结果，0X10表示成功
         */
        public final byte getConfigResult() {
            // An empty body yields 0, which getStatusCode treats as failure.
            byte res = 0;
            if (buff.length >= 1) {
                res = buff[0];
            }
            return res;
        }
    }

}
