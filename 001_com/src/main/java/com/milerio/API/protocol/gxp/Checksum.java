/*
 * Computes a bitwise CRC-16/XMODEM. CRC_XModem covers a whole array, while CheckCRC skips the
 * header byte and the two trailing CRC bytes before it compares.
 */
package com.milerio.API.protocol.gxp;

/**
 * CRC-16/XMODEM（多项式 0x1021，初值 0，不反转），覆盖帧头之后到校验码之前的字节
 */
public class Checksum {
	public static short CRC_XModem(byte[] data) {
		return (short) crc(data, 0, data.length);
	}

	/**
	 * 校验整帧：第 1 字节起到倒数第 3 字节的 CRC 与最后两字节（高字节在前）比较
	 */
	public static boolean CheckCRC(byte[] frame) {
		if (frame == null || frame.length < 3) {
			return false;
		}
		int crc = crc(frame, 1, frame.length - 3);
		return (byte) (crc >> 8) == frame[frame.length - 2] && (byte) crc == frame[frame.length - 1];
	}

	static int crc(byte[] data, int start, int len) {
		int crc = 0;
		for (int i = start; i < start + len; i++) {
			crc ^= (data[i] & 0xff) << 8;
			for (int j = 0; j < 8; j++) {
				// Shifts one bit at a time and folds in 0x1021 whenever the top bit is set; the
				// final mask drops the bits above 16.
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xffff;
	}
}
