/*
 * Write command for an ISO18000-6B tag: the body is an 8-byte UID, a start address, a length and
 * then the data. The reply is read as an antenna id and a written length.
 */
package com.milerio.API.protocol.gxp;

public class MsgWrite6BTag extends BaseMessage {
    public com.milerio.API.entityclass.WriteTagParameter writeParam;

    public MsgWrite6BTag() {
    }

    public MsgWrite6BTag(byte[] uid, byte startaddr, byte length, byte[] data) {
        // Ten header bytes plus the data: length 4 gives a 14-byte body with data at positions 10
        // to 13; uid must hold 8 bytes and data at least length.
        msgBody = new byte[10 + length];

        System.arraycopy(uid, 0, msgBody, 0, 8);
        msgBody[8] = startaddr;
        msgBody[9] = length;
        System.arraycopy(data, 0, msgBody, 10, length);
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = msgBody;
        if (data == null) {
            return null;
        }

        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /// <summary>
        ///     Antenna id
        /// </summary>
        /// <return>
        ///     Success: Return antenna id.
        ///     Fail:    -1;
        /// </return>
        public final byte getAntId() {
            // Both getters accept only a body of exactly 2 bytes and give -1 for any other size.
            if (buff.length == 2) {
                return buff[0];
            }
            return -1;
        }

        /// <summary>
        ///     Write length
        /// </summary>
        /// <return>
        ///     Success: Return write length result.
        ///     Fail:    -1;
        /// </return>
        public final byte getWriteLength() {
            if (buff.length == 2) {
                return buff[1];
            }
            return -1;
        }
    }
}
