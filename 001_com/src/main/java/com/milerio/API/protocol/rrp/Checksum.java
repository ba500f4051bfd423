package com.milerio.API.protocol.rrp;

/**
 * Standard RRP protocol data checksum class
 */
public class Checksum {
    /**
     * Compute the XOR checksum of the first len bytes.
     * @param data Message bytes.
     * @param len Number of bytes to include.
     * @return Checksum byte.
     */
    public static byte ComputeCRC(byte[] data, int len) {
        byte crc_result = (byte) 0x00;
        byte[] d = null;
        int start = 0;
        if (data[0] == (byte) 0xA5 && data[1] == 0x5A) {
            start = 2;
        }

        // This is a plain XOR of every byte before len, after the A5 5A header. For example,
        // bytes 01 03 give 02.
        for (int i = start; i < len; i++) {
            crc_result ^= data[i];
        }
        return crc_result;
    }

    public static boolean CheckCRC(byte[] msgBuff) {
        if (msgBuff != null && msgBuff.length > 3) {
            // The checksum covers everything before the checksum byte, which sits 3 bytes from the
            // end ahead of 0D 0A. Buffers of 3 bytes or fewer are reported as invalid.
            byte tempCRC = ComputeCRC(msgBuff, msgBuff.length - 3);
            return tempCRC == msgBuff[msgBuff.length - 3];
        }
        return false;
    }
}
