package com.milerio.API.protocol.lrp;

/**
 * Inventory with customized session and target
 */
public class CustomizedSessionTargetInventory extends BaseMessage {
    public CustomizedSessionTargetInventory() {
        // The default body is three zero bytes: session, target and repeat all 0.
        msgBody = new byte[3];
    }

    public CustomizedSessionTargetInventory(byte session, byte target, byte repeat) {
        msgBody = new byte[]{session, target, repeat};
    }

    /**
     * Get the received data see Also :{@link ReceivedInfo}
     */
    public ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null) {
            return null;
        }
        return new ReceivedInfo(data);
    }

    /**
     * Class to analysis received data
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * Antenna ID of the read operation
         */
        public final int getAntenna() {
            byte antenna = 0;
            if (buff.length >= 1) {
                // The low 2 bits of byte 0 hold the antenna, and the high bit of the last byte
                // adds 4. For example, 0x02 with a last byte of 0x85 gives 6.
                antenna = (byte) (buff[0] & (byte) 0x03);
            }

            if ((buff[buff.length - 1] & (byte) ~0x7F) != 0) {
                antenna += 4;
            }

            return antenna;
        }

        /**
         * Read tag rate at the current antenna position
         */
        public final int getReadRate() {
            int rate = -1;
            // Rate and count are only present in 7-byte replies; any other length yields -1.
            if (buff.length == 7) {
                rate = (short) ((buff[1] << 8) + (buff[2] & 0xFF));
            }
            return rate;
        }

        /**
         * Read tag count at the current antenna position
         */
        public final int getTotalRead() {
            int totalRead = -1;
            if (buff.length == 7) {
                // Bytes 3–6 are combined big-endian as unsigned bytes, so 00 00 01 00 gives 256.
                totalRead = ((buff[3] & 0xFF) << 24) | ((buff[4] & 0xFF) << 16) | ((buff[5] & 0xFF) << 8) | (buff[6] & 0xFF);
            }
            return totalRead;
        }

        /**
         * Return the error code. Successfully returning will not contain this field. Otherwise, return the error code
         */
        public final byte getErrCode() {
            // A 1-byte reply is an error code; any other length reports 0x10.
            byte errCode = (byte) 0x10;
            if (buff.length == 1) {
                errCode = buff[0];
            }
            return errCode;
        }

        /**
         * Return the read EPC data information.
         */
        public final byte[] getEPC() {
            byte[] epc = null;
            if (buff.length > 5) {
                // Byte 1 divided by 8, times 2, gives the EPC byte count, copied from offset 3
                // and capped at the bytes available. For example, 0x30 gives 48 / 8 * 2 = 12 bytes.
                int len = Math.min((buff[1] & 0xFF) / 8 * 2, buff.length - 3);
                epc = new byte[len];
                System.arraycopy(buff, 3, epc, 0, len);
            }
            return epc;
        }

        /**
         * Get the received signal strength of the read tag
         */
        public final int getRSSI() {
            // The low 7 bits of the last byte are the RSSI key; the high bit is the antenna flag
            // read by getAntenna.
            byte key = (byte) (buff[buff.length - 1] & 0x7F);
            return RSSIDictionary.list.get(key).intValue();
        }
    }

}
