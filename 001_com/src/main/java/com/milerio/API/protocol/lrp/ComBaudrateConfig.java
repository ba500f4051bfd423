package com.milerio.API.protocol.lrp;

import com.milerio.API.BaudRate;
import com.milerio.API.MsgStatusCode;

/**
 * Set the serial port baud rate
 */
public class ComBaudrateConfig extends BaseMessage {
    /**
     * @param baudRate Baud rate: 38400 or 115200
     */
    public ComBaudrateConfig(BaudRate baudRate) {
        msgBody = new byte[1];

        // 38400 maps to 0x03 and 115200 to 0x04. Any other value leaves the byte 0.
        switch (baudRate) {
            case R38400:
                msgBody[0] = 0x03;
                break;
            case R115200:
                msgBody[0] = 0x04;
                break;
        }
    }

    /**
     * Get message execution status.
     * <para>0x10:Success</para>
     */

    public MsgStatusCode getStatusCode() {
        // No reply means Timeout; a reply is Success only when its code is 0x10, otherwise Failed.
        if (rxData == null) {
            return MsgStatusCode.Timeout;
        }
        ReceivedInfo received = this.getReceivedMessage();
        if (received != null && received.getConfigResult() == 0x10) {
            statusCode = MsgStatusCode.Success;
        } else {
            statusCode = MsgStatusCode.Failed;
        }

        return statusCode;
    }

    /**
     * Set message execution status.
     *
     * @param value Refer to the status and error code.
     */
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    /**
     * Get the received data see Also :{@link ComBaudrateConfig.ReceivedInfo}
     */
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null) {
            return null;
        }
        return new ReceivedInfo(data);
    }

    /**
     * Class to analysis received data
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * Whether the baud rate is set successfully is dependent on the return code.
         */
        public final byte getConfigResult() {
            // An empty reply reads as 0, which getStatusCode treats as Failed.
            byte res = 0;
            if (buff.length >= 1) {
                res = buff[0];
            }
            return res;
        }
    }
}
