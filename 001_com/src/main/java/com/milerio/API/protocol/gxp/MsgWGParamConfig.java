/*
 * Wiegand output configuration command: the enable flag, output format and transmitted-content
 * selector from a WGParameter become a 3-byte body. The reply's first byte then decides Success or
 * Failed, and a missing rxData means Timeout.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;

public class MsgWGParamConfig extends BaseMessage {
    /// <param name="wgParam">
    ///     Wiegand output enable flag, output format and transmitted content.
    /// </param>
    public MsgWGParamConfig(WGParameter wgParam) {

        msgBody = new byte[3];
        int p = 0;

        // Each enum value is narrowed to a byte, so only its low 8 bits are sent; the order
        // enable, format, content matches the positions MsgWGParamQuery reads back.
        msgBody[p++] = (byte)wgParam.isenable.getValue();
        msgBody[p++] = (byte)wgParam.format.getValue();
        msgBody[p++] = (byte)wgParam.transcontent.getValue();
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (rxData == null) { // Timeout.
            // Timeout is returned directly and is not written into statusCode.
            return MsgStatusCode.Timeout;
        } else if (getReceivedMessage().getConfigResult() == 0) { // Success.
            statusCode = MsgStatusCode.Success;
        } else {                                                  // Failed.
            statusCode = MsgStatusCode.Failed;
        }

        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /// <summary>
        ///     Get the configuration result.
        /// </summary>
        /// <return>
        ///     Success: Return configuration result.
        ///     Fail:    0.
        /// </return>
        public final byte getConfigResult() {
            // An empty body yields 0, which getStatusCode maps to Success.
            byte res = 0;
            if (buff.length >= 1) {
                res = buff[0];
            }
            return res;
        }
    }
}
