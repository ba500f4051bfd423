package com.milerio.API.protocol.prp;

/** 
 校验生产器

*/
public class Checksum
{
    /**
     * Bit-reversed form of 0x1021. Bits are processed least significant first.
     */
    private static final int POLYNOMIAL = 0x8408;

    /**
     * preset value 
     */
    private static final int PRESET_VALUE = 0xFFFF;


    /**
     *Compute the CRC value of the byteArray.
     * @param frame
     * @param start
     * @param len
     * @return
     */
    public static int calCrc(byte[] frame,int start,int len)
    {
    	int crc = 0x00;     /* CRC 结果 */
    	int i = 0, j = 0;
    	int t = 0;

        crc = PRESET_VALUE;
        for (i = 0; i < len; i++)
        {
        	t = frame[i+start] & 0xff;
        	crc ^=t;
            for (j = 0; j < 8; j++)
            {
                if ((crc & 0x0001) == 1)
                {
                    crc = (crc >> 1) ^ POLYNOMIAL;
                }
                else
                {
                    crc >>= 1;
                }
            }
        }
        crc = ~crc;
        // ~ also sets the upper 16 bits of the int, so the mask keeps only the 16-bit CRC.
        return crc & 0xFFFF;
    }



    
  
}
