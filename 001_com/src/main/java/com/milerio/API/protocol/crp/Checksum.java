/*
 * Adapts the gxp CRC-16/XMODEM: it computes over the first len bytes and checks whole frames by
 * delegating.
 */
package com.milerio.API.protocol.crp;

/**
 * CRC-16/XMODEM，与 gxp 相同的算法和覆盖范围
 */
public class Checksum {
	/**
	 * 返回 [高字节, 低字节]
	 */
	public static byte[] computeCRC(byte[] data, int len) {
		short crc = com.milerio.API.protocol.gxp.Checksum.CRC_XModem(java.util.Arrays.copyOf(data, len));
		// High byte first, so CRC 0x31C3 gives {0x31, 0xC3}.
		return new byte[] { (byte) (crc >> 8), (byte) crc };
	}

	public static boolean checkCRC(byte[] frame) {
		return com.milerio.API.protocol.gxp.Checksum.CheckCRC(frame);
	}
}
