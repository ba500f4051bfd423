package com.milerio.API.protocol.gxp;

/// <summary>
///     Message: ISO18000-6B tag received (active push).
/// </summary>
public class MsgRxd6BTagData extends BaseMessageNotification {
    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) {
            return null;
        }

        return new ReceivedInfo(msgBody);
    }

    /**
     * Body layout: bytes 0-7 TID, byte 8 antenna, then optional parameters from byte 9, each an id
     * byte followed by its value.
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        private byte[] tid;
        private byte[] user;
        private byte[] rssi;
        private byte tagReadResult;
        private byte[] reserved;

        public ReceivedInfo(byte[] buff) {
            super(buff);

            // Parsing needs at least one parameter id and one value byte after the fixed 9 bytes.
            if (this.buff.length >= 11) {
                process(9);
            }
        }

        /**
         * Each known id checks that its value is present and stops otherwise; fields already read
         * keep their values.
         */
        private void process(int p) {
            byte pid;
            int len;

            do {
                // parameter id
                pid = buff[p];
                p++;

                switch (pid) {
                    case (byte)0x01:
                        // rssi
                        if (p >= buff.length) {
                            return;
                        }
                        rssi = new byte[]{buff[p]};
                        p += 1;
                        break;
                    case (byte)0x02:
                        // result of the last tag RW operation
                        if (p >= buff.length) {
                            return;
                        }
                        tagReadResult = buff[p];
                        p += 1;
                        break;
                    case (byte)0x03:
                        // user data
                        if (p >= buff.length) {
                            return;
                        }
                        // The user data length is a single signed byte; a negative value, or one
                        // longer than the remaining bytes, stops parsing.
                        len = buff[p];
                        p += 1;
                        if (len < 0 || len > buff.length - p) {
                            return;
                        }
                        user = new byte[len];
                        System.arraycopy(buff, p, user, 0, len);
                        p += len;
                        break;
                    // Unknown ids carry no value here: only the id byte is skipped.
                    default:
                        break;
                }
            } while (p < buff.length);
        }

        public final byte[] getEPC() {
            byte[] epc = null;
            return epc;
        }

        /// <summary>
        ///     Get antenna port ID.
        /// </summary>
        /// <return>
        ///     Success: Return antenna port ID.
        ///     Fail:    0.
        /// </return>
        public final byte getAntenna() {
            // Byte 8 holds the antenna; 0 when the body is shorter.
            byte antenna = 0;
            if (buff.length >= 9) {
                antenna = buff[8];
            }
            return antenna;
        }

        /// <summary>
        ///     Get RSSI.
        ///     The RSSI byte holds a 3-bit mantissa (low bits) and an exponent (high bits):
        ///     RSSI = 20 * log10(2^exponent * (1 + mantissa / 8)) - 110
        /// </summary>
        /// <return>
        ///     Success: Return RSSI.
        ///     Fail:    0.
        /// </return>
        public final double getRSSI() {
            int mantissa, exponent;

            // Returns 0.0 when no rssi parameter was parsed.
            if (rssi == null || rssi.length == 0)
                return 0.0;

            // Byte 0x2A gives mantissa 2 and exponent 5: 20*log10(32*1.25) - 110, about -77.96.
            mantissa = rssi[0] & 0x07;
            exponent = (rssi[0] & 0xFF) >>> 3;

            return (20.0 * Math.log10(Math.pow(2.0, exponent) * (1.0 + mantissa / Math.pow(2.0, 3.0))) - 110.0);
        }

        /// <summary>
        ///     Get the tag ID which contains the single antenna port operation
        ///     result of the read tag command.
        /// </summary>
        /// <return>
        ///     Success: Return tag ID which received.
        /// </return>
        public final byte[] getTID() {
            // Rebuilt from bytes 0-7 on every call when they are present, replacing any value
            // given to setTID.
            if (buff.length >= 8) {
                tid = new byte[8];
                System.arraycopy(buff, 0, tid, 0, 8);
            }
            return tid;
        }

        public final void setTID(byte[] value) {
            tid = value;
        }

        /// <summary>
        ///     Get the user area data of the read tag command.
        /// </summary>
        /// <return>
        ///     Success: Return user data.
        /// </return>
        public final byte[] getUserData() {
            return user;
        }

        public final void setUserData(byte[] value) {
            user = value;
        }

        /// <summary>
        ///     Get the result of the last tag read/write operation.
        ///     0 means successful, non-zero means error.
        /// </summary>
        /// <return>
        ///     Success: Return result of the last tag read/write operation.
        /// </return>
        public final byte getTagReadResult() {
            return tagReadResult;
        }

        public final void setTagReadResult(byte value) {
            tagReadResult = value;
        }

        /// <summary>
        ///     Get the reserved area data of the read tag command.
        /// </summary>
        /// <return>
        ///     Success: Return reserved data.
        /// </return>
        public final byte[] getReserved() {
            return reserved;
        }

        public final void setReserved(byte[] value) {
            reserved = value;
        }
    }
}
