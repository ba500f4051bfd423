package com.milerio.API.protocol.lrp;

/**
 * CRC Calculation and Error Check
 */
public class CRCClass {

    /**
     * CRC Calculation
     *
     * @param buff Data to be calculated
     * @return Check results
     */

    public static byte getCRC(byte[] buff) {
        int crc = 0;
        for (int i = 0; i < buff.length; i++) {
            // Only the low 8 bits of the sum are kept below, so this equals the unsigned byte sum
            // mod 256.
            crc += buff[i] & 0x0000FFFF;
        }
        int c = crc & 0x000000FF;
        // Two's-complement negation, so data plus checksum sums to 0 mod 256. For example, bytes
        // 02 03 sum to 5, giving 0xFB.
        return (byte) (~c + 1);
    }

    /**
     * CRC Check
     *
     * @param msgBuff Data to be checked
     * @return Whether the check is correct.
     */
    public static boolean validateCRC(byte[] msgBuff) {
        // Anything shorter than 5 bytes cannot hold head, length, address, type and checksum.
        if (msgBuff.length < 5) {
            return false;
        }
        byte[] data = new byte[msgBuff.length - 1];
        System.arraycopy(msgBuff, 0, data, 0, data.length);
        byte crc = getCRC(data);

        return crc == msgBuff[msgBuff.length - 1];
    }
}
