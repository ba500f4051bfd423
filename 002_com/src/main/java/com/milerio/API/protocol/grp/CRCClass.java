/*
 * Computes and checks the one-byte checksum that ends each GRP frame.
 */
package com.milerio.API.protocol.grp;

public class CRCClass {
    /**
     * 获取CRC校验码
     */
    public static byte getCRC(byte[] buff) {
        int crc = 0;

        for (byte b : buff) {
            crc += b;
        }

        // The result makes data plus checksum sum to 0 mod 256. For example, bytes 0x01 and 0x02
        // sum to 3 and give 0xFD.
        byte c = (byte) (crc & 0xFF);

        // 取反加一
        return ((byte) (~c + 1));
    }

    /**
     * 验证校验码是否正确
     */
    public static boolean validateCRC(byte[] msgBuff) {
        if (msgBuff.length < 5)
            return false;

        byte[] data = new byte[msgBuff.length - 1];
        System.arraycopy(msgBuff, 0, data, 0, data.length);
        byte crc = getCRC(data);

        return crc == msgBuff[msgBuff.length - 1];
    }

}
