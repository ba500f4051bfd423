/*
 * Static helpers that convert bytes to and from hex text, pack an int little-endian, turn an
 * 8-byte big-endian seconds/microseconds stamp into a java.sql.Time, and escape XML text.
 */
package com.milerio.API;

import java.sql.Time;

/**
 * 公共工具方法：十六进制转换、字节转换、时间解析
 */
public class Util {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * 字节数组转大写十六进制字符串（无分隔符），null 返回 ""
	 */
	public static String convertByteArrayToHexString(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// The high nibble picks the first digit, so byte 0xA5 gives "A5"; the masks keep the
			// sign extension of negative bytes out of the index.
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * 十六进制字符串（大小写均可）转字节数组
	 */
	public static byte[] convertHexStringToByteArray(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		// An odd length drops the last character, so "ABC" gives the single byte 0xAB; a non-hex
		// pair throws NumberFormatException.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return data;
	}

	/**
	 * int 转 4 字节，低字节在前
	 */
	public static byte[] int32ToBytes(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	/**
	 * 8 字节时间：4 字节秒 + 4 字节微秒，高字节在前
	 */
	public static Time getUTC(byte[] time) {
		long seconds = ((time[0] & 0xffL) << 24) | ((time[1] & 0xff) << 16) | ((time[2] & 0xff) << 8) | (time[3] & 0xff);
		long micros = ((time[4] & 0xffL) << 24) | ((time[5] & 0xff) << 16) | ((time[6] & 0xff) << 8) | (time[7] & 0xff);
		// Microseconds are cut down to whole milliseconds, so 1 s and 1500 µs give 1001 ms.
		return new Time(seconds * 1000 + micros / 1000);
	}

	/**
	 * 转义 XML 特殊字符
	 */
	public static String xmlStringReplace(String s) {
		if (s == null) {
			return null;
		}
		// & is replaced first so that the entities added by the later replacements are not escaped
		// a second time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}
