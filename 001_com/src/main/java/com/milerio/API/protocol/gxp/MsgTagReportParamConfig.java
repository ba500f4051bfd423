package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;

/// <summary>
///     Message: Configure the tag report parameters.
/// </summary>
public class MsgTagReportParamConfig extends BaseMessage {
    /// <param name="time">
    ///     Minimum upload time of the same tag.
    /// </param>
    /// <param name="rssi">
    ///     Minimum RSSI to report a tag.
    /// </param>
    public MsgTagReportParamConfig(short time, byte rssi) {

        // p is the write position; it ends at 5, the body size.
        int p = 0;

        msgBody = new byte[5];

        // Body: id 0x01 with the big-endian time, then id 0x02 with the RSSI byte; time 300 is
        // written as 01 01 2C.
        msgBody[p++] = 0x01;
        msgBody[p++] = (byte)(time >> 8 & 0x00ff);
        msgBody[p++] = (byte)(time & 0x00ff);
        msgBody[p++] = 0x02;
        msgBody[p++] = rssi;
    }

    @Override
    public MsgStatusCode getStatusCode() {
        // Timeout is returned without being stored in statusCode.
        if (rxData == null) { // Timeout.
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
        if (msgBody == null) {
            return null;
        }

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
            // A result byte of 0 is reported as success by getStatusCode.
            byte res = 0;
            if (buff.length >= 1) {
                res = buff[0];
            }
            return res;
        }
    }
}
