/*
 * Computes and checks the 16-bit frame CRC. GetCRC runs polynomial 0x8005 bit by bit over the
 * bytes, starting from zero and taking the most significant bit first. ValidateCRC compares that
 * result with a frame's last two bytes.
 */
package com.milerio.API.protocol.ywg;

public class CRCClass 
{
    /**
     * 生成CRC校验码
     * @param ptr byte[]
     * @return short
     */
    public static short GetCRC(byte[] ptr)
    {
    	int crc_value = 0;
    	for (int j = 0; j < ptr.length; j++) 
        {
            for (short i = 0x80; i != 0; i >>= 1) 
            {
                if ((crc_value & 0x8000) != 0) 
                {
                    // crc_value grows past 16 bits as an int, but only bit 15 is tested and the
                    // final cast keeps the low 16 bits.
                    crc_value = (crc_value << 1) ^ 0x8005;
                } 
                else 
                {
                	crc_value <<= 1;
                }
                if ((ptr[j] & i) != 0) 
                {
                	crc_value ^= 0x8005;
                }
            }
        }
        return (short)crc_value;
    }

    /**
     * 验证CRC校验码
     * @param msgBuff byte[]
     * @return boolean
     */
    public static boolean ValidateCRC(byte[] msgBuff)
    {
    	if (msgBuff.length < 7) { return false; }
        byte[] data = new byte[msgBuff.length - 3];
        System.arraycopy(msgBuff, 1, data, 0, data.length);
        short crc = GetCRC(data);
        // The stored CRC is big-endian in the last two bytes and is compared with the CRC computed
        // from index 1 up to them.
        short oldcrc = (short)((msgBuff[msgBuff.length - 2] << 8) + (msgBuff[msgBuff.length - 1] & 0xFF));
        return (crc == oldcrc);
    }
}
