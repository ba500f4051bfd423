/*
 * Reads little-endian values starting at start, so the bytes 0x34 0x12 give the short 0x1234.
 */
package com.milerio.API.util;

/**
 * 按低字节在前读取数值
 */
public class BitConverter {
	public static short toShort(byte[] data, int start) {
		return (short) ((data[start] & 0xff) | ((data[start + 1] & 0xff) << 8));
	}

	public static int toInt(byte[] data, int start) {
		return (data[start] & 0xff) | ((data[start + 1] & 0xff) << 8) | ((data[start + 2] & 0xff) << 16) | ((data[start + 3] & 0xff) << 24);
	}
}
