package com.milerio.API.protocol.gxp;

/// <summary>
///     Message: Reader information query message.
/// </summary>
public class MsgReaderInfoQuery extends BaseMessage {
    /**
     * Returns null while msgBody is null; otherwise msgBody is parsed as the reply.
     */
    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) {
            return null;
        }

        return new ReceivedInfo(msgBody);
    }

    /**
     * Body layout: bytes 0-3 version, bytes 4-5 big-endian name length, the name, then a 4-byte
     * big-endian power-on time.
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /// <summary>
        ///     Get reader version.
        /// </summary>
        /// <return>
        ///     Success: Return string.
        ///     Fail:    Empty string.
        /// </return>
        public final String getVersion() {
            String ver = "";
            if (buff.length >= 4) {
                // The first part is printed in hex, then each of four hex digits is followed by a
                // dot; bytes 00 01 02 03 give "10.2.0.3.".
                ver = String.format("%X", ((buff[0] & 0xFF) << 8) + (buff[1] & 0xFF));
                String v = String.format("%04X", ((buff[2] & 0xFF) << 8) + (buff[3] & 0xFF));
                for (int i = 0; i < v.length(); i++) {
                    ver += v.substring(i, i + 1) + ".";
                }
            }
            return ver;
        }

        /// <summary>
        ///     Get reader name.
        /// </summary>
        /// <return>
        ///     Success: Return string.
        ///     Fail:    Empty string.
        /// </return>
        public final String getName() {
            String name = "";
            int len;
            if (buff.length >= 6) {
                len = (buff[4] << 8) + (buff[5] & 0xFF);
                // A high length byte of 0x80 or more makes len negative, and the name is skipped;
                // the name needs len + 6 bytes.
                if (len >= 0 && buff.length >= len + 6) {
                    byte[] nameBuff = new byte[len];
                    System.arraycopy(buff, 6, nameBuff, 0, len);
                    // Decoded with the platform default charset.
                    name = new String(nameBuff);
                }
            }
            return name;
        }

        /// <summary>
        ///     Get the power on time of the reader.
        /// </summary>
        /// <return>
        ///     Success: Return the power on time of the reader.
        ///     Fail:    0.
        /// </return>
        public final int getPoweredOnTime() {
            int time = 0;
            int len;
            if (buff.length >= 6) {
                len = (buff[4] << 8) + (buff[5] & 0xFF);
                if (len >= 0 && buff.length >= len + 10) {
                    // The time follows the name; with a 3-byte name it is in bytes 9 to 12.
                    int p = len + 6;
                    time = (buff[p] << 24) + ((buff[p + 1] & 0xFF) << 16) + ((buff[p + 2] & 0xFF) << 8) + (buff[p + 3] & 0xFF);
                }
            }
            return time;
        }
    }
}
