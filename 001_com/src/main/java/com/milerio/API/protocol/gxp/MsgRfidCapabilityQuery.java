package com.milerio.API.protocol.gxp;

/// <summary>
///     Message: Query the RFID capability of the reader.
/// </summary>
public class MsgRfidCapabilityQuery extends BaseMessage {
    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) {
            return null;
        }

        return new ReceivedInfo(msgBody);
    }

    /**
     * Body layout: min power, max power, antenna count, 2-byte frequency list length, the list,
     * 2-byte protocol list length, the protocol list.
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /// <summary>
        ///     Get minimum supported RF power.
        /// </summary>
        /// <return>
        ///     Success: Return minimum RF power.
        ///     Fail:    0.
        /// </return>
        public final byte getMinPower() {
            // Each single-byte getter returns 0 when the body is too short to hold its byte.
            byte power = 0;
            if (buff.length >= 1) {
                power = buff[0];
            }
            return power;
        }

        /// <summary>
        ///     Get maximum supported RF power.
        /// </summary>
        /// <return>
        ///     Success: Return maximum RF power.
        ///     Fail:    0.
        /// </return>
        public final byte getMaxPower() {
            byte power = 0;
            if (buff.length >= 2) {
                power = buff[1];
            }
            return power;
        }

        /// <summary>
        ///     Get maximum supported antenna port number.
        /// </summary>
        /// <return>
        ///     Success: Return number of antennas.
        ///     Fail:    0.
        /// </return>
        public final byte getAntennaCount() {
            byte count = 0;
            if (buff.length >= 3) {
                count = buff[2];
            }
            return count;
        }

        /// <summary>
        ///     Get RF frequency list supported.
        /// </summary>
        /// <return>
        ///     Success: Return byte array.
        ///     Fail:    null.
        /// </return>
        public final byte[] getFreqList() {
            byte[] list = null;
            if (buff.length >= 5) {
                // Big-endian length in bytes 3-4; a negative result (high byte 0x80 or more)
                // returns null.
                int len = (buff[3] << 8) + (buff[4] & 0xFF);
                if (len < 0) {
                    return null;
                }
                list = new byte[len];
                if (buff.length >= len + 5) {
                    System.arraycopy(buff, 5, list, 0, len);
                }
            }
            return list;
        }

        /// <summary>
        ///     Get RFID protocol list supported.
        /// </summary>
        /// <return>
        ///     Success: Return byte array.
        ///     Fail:    null.
        /// </return>
        public final byte[] getRfidProtocolList() {
            byte[] list = null;
            if (buff.length >= 5) {
                int len = (buff[3] << 8) + (buff[4] & 0xFF);
                if (len < 0) {
                    return null;
                }
                list = new byte[len];
                if (buff.length >= len + 7) {
                    // The protocol length follows the frequency list; with a 2-byte frequency list
                    // it is in bytes 7-8, and the protocols start at byte 9.
                    int len1 = (buff[len + 5] << 8) + (buff[len + 6] & 0xFF);
                    if (len1 < 0) {
                        return null;
                    }
                    list = new byte[len1];
                    if (buff.length >= len1 + len + 7) {
                        System.arraycopy(buff, len + 7, list, 0, len1);
                    }
                }
            }
            return list;
        }
    }
}
