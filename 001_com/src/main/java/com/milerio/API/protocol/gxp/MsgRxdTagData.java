package com.milerio.API.protocol.gxp;

/// <summary>
///     Message: Tag received (active push).
/// </summary>
public class MsgRxdTagData extends BaseMessageNotification {
    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) {
            return null;
        }

        return new ReceivedInfo(msgBody);
    }

    /**
     * Body layout: 2-byte big-endian EPC length, EPC bytes, two further bytes, the antenna byte,
     * then optional parameters, each an id byte and its value.
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        private byte[] tid;
        private byte[] user;
        private byte[] rssi;
        private byte tagReadResult;
        private byte[] reserved;

        public ReceivedInfo(byte[] buff) {
            super(buff);

            int len;
            if (this.buff.length >= 2) {
                // With a 12-byte EPC, bytes 2-13 hold the EPC, byte 16 the antenna, and parameters
                // start at byte 17.
                len = (this.buff[0] << 8) + this.buff[1];
                // Strictly greater: at least one parameter byte must follow the antenna.
                if (len >= 0 && this.buff.length > len + 5) {
                    process(len + 5);
                }
            }
        }

        private void process(int p) {
            // Any out-of-range read is caught and printed; fields parsed before it keep their
            // values.
            try {
                byte pid;

                // Parsing stops once one byte or fewer remains, so a trailing lone id is ignored.
                do {
                    // parameter id
                    pid = buff[p];
                    p++;

                    switch (pid) {
                        case (byte) 0x01:
                            // rssi
                            rssi = new byte[]{buff[p]};
                            p += 1;
                            break;
                        case (byte) 0x02:
                            // result of the last tag RW operation
                            tagReadResult = buff[p];
                            p += 1;
                            break;
                        case (byte) 0x03:
                            // tid
                            if (buff.length > p + 1) {
                                int len = ((buff[p] & 0xFF) << 8) + (buff[p + 1] & 0xFF);
                                p += 2;
                                tid = new byte[len];
                                System.arraycopy(buff, p, tid, 0, len);
                                p += len;
                            }
                            break;
                        case (byte) 0x04:
                            // user data
                            if (buff.length > p + 1) {
                                int len = ((buff[p] & 0xFF) << 8) + (buff[p + 1] & 0xFF);
                                p += 2;
                                user = new byte[len];
                                System.arraycopy(buff, p, user, 0, len);
                                p += len;
                            }
                            break;
                        case (byte) 0x05:
                            // reserved data
                            if (buff.length > p + 1) {
                                int len = ((buff[p] & 0xFF) << 8) + (buff[p + 1] & 0xFF);
                                p += 2;
                                reserved = new byte[len];
                                System.arraycopy(buff, p, reserved, 0, len);
                                p += len;
                            }
                            break;
                        case (byte) 0x08:
                            // 4-byte parameter, skipped
                            p += 4;
                            break;
                        // Unknown ids advance by the id byte only, so their values are read as
                        // further ids.
                        default:
                            break;
                    }
                } while (p < buff.length - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final byte[] getEPC() {
            byte[] epc = null;
            int len;
            if (buff.length >= 2) {
                len = (buff[0] << 8) + buff[1];
                // The EPC needs len + 2 bytes; a negative length returns null.
                if (len >= 0 && buff.length >= len + 2) {
                    epc = new byte[len];
                    System.arraycopy(buff, 2, epc, 0, len);
                }
            }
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
            byte antenna = 0;
            int len;
            if (buff.length >= 2) {
                len = (buff[0] << 8) + buff[1];
                if (len >= 0 && buff.length >= len + 5) {
                    antenna = buff[len + 4];
                }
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

            if (rssi == null || rssi.length == 0)
                return 0.0;

            // Byte 0x2A gives mantissa 2 and exponent 5: 20*log10(40) - 110, about -77.96.
            mantissa = rssi[0] & 0x07;
            exponent = (rssi[0] & 0xFF) >> 3;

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
            // Holds only what process parsed for id 0x03 or what setTID stored; null otherwise.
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
