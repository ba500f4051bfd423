/*
 * Computes a 16-bit checksum with polynomial 0x8005 and checks packets against it: ValidateCRC
 * skips the leading byte, checksums everything up to the last two bytes, and compares the result
 * with those two bytes read high byte first.
 */
package com.milerio.API.protocol.ywg;

/**
 * CRC校验类
 */
public class CRCClass {
	public static short GetCRC(byte[] ptr)
    {
        int crc_value = 0;
          for (int j = 0; j < ptr.length; j++)
        {
            for (short i = 0x80; i != 0; i >>= 1)
            {
                if ((crc_value & 0x8000) != 0)
                {
                    crc_value <<= 1;
                    crc_value ^= 0x8005;
                }
                else
                    crc_value <<= 1;
                if ((ptr[j] & i) != 0)
                    crc_value ^= 0x8005;
            }
        }
        return (short)crc_value;
    }

    /// <summary>
    ///  校验CRC值是否正确
    /// </summary>
    /// <param name="msgBuff">完整的数据包字节数组</param>
    public static boolean ValidateCRC(byte[] msgBuff)
    {
        if (msgBuff.length < 7)
            return false;
        // For a 7-byte packet this copies bytes 1 to 4, leaving out the lead byte and the two CRC
        // bytes.
        byte[] data = new byte[msgBuff.length - 3];
        System.arraycopy(msgBuff, 1, data, 0, data.length);
        short crc = GetCRC(data);
        short oldcrc = (short)((msgBuff[msgBuff.length -2] << 8) + (msgBuff[msgBuff.length -1] & 0xFF));
        return crc == oldcrc;
    }
}
