/*
 * Static byte-array helpers for joining, trimming and copying arrays, and for converting between
 * an int and a 4-byte array in either byte order.
 */
package com.milerio.API.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 字节数组工具
 */
public class BytesUtil {
	/**
	 * 拼接两个数组
	 */
	public static byte[] arrayComb(byte[] first, byte[] second) {
		byte[] all = new byte[first.length + second.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}

	/**
	 * 去掉前 len 个字节
	 */
	public static byte[] arrayRemove(byte[] data, int len) {
		// len must lie between 0 and data.length; otherwise the array creation or the copy throws.
		byte[] rest = new byte[data.length - len];
		System.arraycopy(data, len, rest, 0, rest.length);
		return rest;
	}

	/**
	 * 无符号字节值
	 */
	public static int getInt(byte b) {
		return b & 0xff;
	}

	/**
	 * 最多 4 字节，低字节在前
	 */
	public static int getInt(byte[] data) {
		return getInt(data, ByteOrder.LITTLE_ENDIAN);
	}

	public static int getInt(byte[] data, ByteOrder order) {
		int value = 0;
		for (int i = 0; i < data.length; i++) {
			// Little-endian walks from the last byte, so {0x34, 0x12} gives 0x1234. With more than
			// 4 bytes, only the last four bytes processed remain in the result.
			int b = order == ByteOrder.BIG_ENDIAN ? data[i] : data[data.length - 1 - i];
			value = (value << 8) | (b & 0xff);
		}
		return value;
	}

	public static byte[] readBytes(byte[] data, int start, int len) {
		byte[] part = new byte[len];
		System.arraycopy(data, start, part, 0, len);
		return part;
	}

	/**
	 * 4 字节，低字节在前
	 */
	public static byte[] getBytes(int value) {
		return getBytes(value, 0);
	}

	/**
	 * 4 字节；bigEndian 为 1 时高字节在前，否则低字节在前
	 */
	public static byte[] getBytes(int value, int bigEndian) {
		// Any bigEndian value other than 1, including 0, gives little-endian.
		return ByteBuffer.allocate(4).order(bigEndian == 1 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN).putInt(value).array();
	}
}
