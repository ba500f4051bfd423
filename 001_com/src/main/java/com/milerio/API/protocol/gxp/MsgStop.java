/*
 * Stop command that waits for a reply and turns the reply's first byte into a status, with a
 * missing rxData reported as a timeout.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;

/// <summary>
///     Message: Stop operation.
/// </summary>
public class MsgStop extends BaseMessage {
    public MsgStop() {
        // Tells BaseMessage that this command expects a response.
        isReturn = true;
    }

    @Override
    public MsgStatusCode getStatusCode() {
        // Timeout is returned directly and is not written into statusCode.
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
        ///     Fail:    -1.
        /// </return>
        public final byte getConfigResult() {
            // -1 is returned when the body is null or empty.
            byte res = -1;
            if (buff != null && buff.length > 0) {
                res = buff[0];
            }
            return res;
        }
    }
}
