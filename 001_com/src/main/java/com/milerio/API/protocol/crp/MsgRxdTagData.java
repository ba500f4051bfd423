/*
 * Decodes a tag-read notification body into its fields. The body opens with a two-byte big-endian
 * EPC length and the EPC itself, the antenna byte sits at EPC length plus 4, and optional
 * parameters follow from EPC length plus 5. The nested ReceivedInfo parses those optional
 * parameters once, in its constructor, while getEPC and getAntenna recompute their offsets from
 * the length prefix on each call.
 */
package com.milerio.API.protocol.crp;

public class MsgRxdTagData extends BaseMessageNotification {

    @Override
    public final ReceivedInfo getReceivedMessage() {
        // Builds a fresh ReceivedInfo from msgBody on every call, or returns null when there is no
        // body.
        if (msgBody == null) return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        private byte[] rssi;
        private byte tagReadResult;
        private byte[] tid;
        private byte[] user;
        private byte[] reserved;

        public ReceivedInfo(byte[] buff) {
            super(buff);
            // Optional parameters are parsed only when at least one byte follows the antenna byte;
            // with a 12-byte EPC the body must exceed 17 bytes, and parsing starts at index 17.
            if (this.buff.length >= 2) {
                int epcLen = ((this.buff[0] & 0xFF) << 8) + (this.buff[1] & 0xFF);
                if (this.buff.length > epcLen + 5) {
                    process(epcLen + 5);
                }
            }
        }

        private void process(int p) {
            // Each parameter starts with an id byte: ids 1 and 2 carry one value byte, while ids 3
            // to 5 carry a two-byte length and then that many bytes. An unknown id consumes only
            // itself, and any truncated field ends parsing, keeping what was already read.
            do {
                byte pid = this.buff[p++];
                int len;
                switch (pid) {
                    case 0x01:
                        if (p >= buff.length) return;
                        rssi = new byte[1];
                        rssi[0] = buff[p++];
                        break;
                    case 0x02:
                        if (p >= buff.length) return;
                        tagReadResult = buff[p++];
                        break;
                    case 0x03:
                        len = fieldLength(p);
                        if (len < 0) return;
                        p += 2;
                        tid = new byte[len];
                        System.arraycopy(buff, p, tid, 0, len);
                        p += len;
                        break;
                    case 0x04:
                        len = fieldLength(p);
                        if (len < 0) return;
                        p += 2;
                        user = new byte[len];
                        System.arraycopy(buff, p, user, 0, len);
                        p += len;
                        break;
                    case 0x05:
                        len = fieldLength(p);
                        if (len < 0) return;
                        p += 2;
                        reserved = new byte[len];
                        System.arraycopy(buff, p, reserved, 0, len);
                        p += len;
                        break;
                }

            } while (p < buff.length);
        }

        private int fieldLength(int p) {
            // Returns -1 when the two length bytes are missing or the declared length runs past
            // the buffer; for a 30-byte buffer and p of 20, a length of 8 fits exactly.
            if (p + 2 > buff.length) return -1;
            int len = ((buff[p] & 0xFF) << 8) + (buff[p + 1] & 0xFF);
            if (len > buff.length - (p + 2)) return -1;
            return len;
        }

        public final byte[] getEPC() {
            byte[] epc = null;
            if (this.buff.length >= 2) {
                int epcLen = ((this.buff[0] & 0xFF) << 8) + (this.buff[1] & 0xFF);
                if (this.buff.length >= epcLen + 2) {
                    epc = new byte[epcLen];
                    System.arraycopy(this.buff, 2, epc, 0, epcLen);
                }
            }
            return epc;
        }

        public final byte getAntenna() {
            byte antenna = 0;
            if (this.buff.length >= 2) {
                int epcLen = ((this.buff[0] & 0xFF) << 8) + (this.buff[1] & 0xFF);
                if (this.buff.length >= epcLen + 5) {
                    antenna = buff[epcLen + 4];
                }
            }
            return antenna;
        }

        public final double getRSSI() {
            int A, C;
            // Without an RSSI parameter the result is 0.0. For byte 0x2C the exponent is 5 and the
            // mantissa 4, giving 20*log10(1.5*32) - 110, about -76.4.
            if (rssi == null) return 0.0;
            // upper 5 bits: exponent, lower 3 bits: mantissa
            A = rssi[0] & 0xF8;
            C = rssi[0] & 0x07;

            return 20.0 * Math.log10((1.0 + C / Math.pow(2.0, 3)) * Math.pow(2.0, A >>> 3)) - 110;
        }

        public final byte[] getTID() {
            return tid;
        }

        public final void setTID(byte[] value) {
            tid = value;
        }

        public final byte[] getUserData() {
            return user;
        }

        public final void setUserData(byte[] value) {
            user = value;
        }

        public final byte getTagReadResult() {
            return tagReadResult;
        }

        public final void setTagReadResult(byte value) {
            tagReadResult = value;
        }

        public final byte[] getReserved() {
            return reserved;
        }

        public final void setReserved(byte[] value) {
            reserved = value;
        }
    }
}
