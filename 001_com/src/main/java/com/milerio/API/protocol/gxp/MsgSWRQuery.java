package com.milerio.API.protocol.gxp;

/// <summary>
///     Message: Antenna SWR query message.
/// </summary>
public class MsgSWRQuery extends BaseMessage {
    /// @see BaseMessage.getReceivedMessage
    @Override
    public ReceivedInfo getReceivedMessage() {
        if (msgBody == null) {
            return null;
        }

        return new ReceivedInfo(msgBody);
    }

    /// <summary>
    /// Received information of the message.
    /// </summary>
    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * Forward antenna SWR value.
         *
         * @return Forward antenna SWR value.
         */
        public byte Forward() {
            // Byte 0 holds the forward value; 0 when the body is null or empty.
            if (this.buff == null || this.buff.length == 0) {
                return 0;
            }

            return this.buff[0];
        }

        /**
         * Backward antenna SWR value.
         *
         * @return Backward antenna SWR value.
         */
        public byte BackWord() {
            // Byte 1 holds the backward value; 0 when there are fewer than 2 bytes.
            if (this.buff == null || this.buff.length < 2) {
                return 0;
            }

            return this.buff[1];
        }
    }
}
