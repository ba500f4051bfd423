package com.milerio.api;

import org.apache.commons.codec.binary.Base64;

public class UtilStr {
	public UtilStr(){};

	/**
	 * 对输入的byte型数组进行 base64 编码，输出编码结果
	 *
	 * @param byteArr 待编码数据
	 * @return  编码结果
	 */
	public static String base64Encode(byte[] byteArr) {
		// Base64 output is only ASCII characters, so turning it into a String keeps every
		// character.
		return new String(Base64.encodeBase64(byteArr));
	}

	/**
	 * 对输入的字符串进行 base64 解码，输出解码结果
	 * @param str 待解码数据
	 * @return  解码结果
	 */
	public static String base64Decode(String str) {
		// Decoded bytes become text through the platform default charset.
		return new String(Base64.decodeBase64(str));
	}

	/**
	 * 将字节型数据转换成16进制，例如 {0x7a} 转换成 "7A", {0x7a,0x1b} 转换成 "7A1B"
	 *
	 * @param bcdhex 待转换字节型数据
	 * @return  转化后的16进制数据字符串
	 */
	public static String bytes2hex(byte[] bcdhex) {
		byte[] aschex = new byte[2];
		String res = "";
		String tmp = "";
		for (int i = 0; i < bcdhex.length; i++) {
			// Index 1 takes the low nibble and index 0 the high nibble, so each byte prints its
			// high digit first. Empty input gives "".
			aschex[1] = UtilStr.hexLowToAsc(bcdhex[i]);
			aschex[0] = UtilStr.hexHighToAsc(bcdhex[i]);
			tmp = new String(aschex);
			res = res + tmp;
		}
		return res;
	}

	/**
	 * 将16进制字符串转换成字节型数据，例如 "7A" 转换成 {0x7a}
	 * 若长度为奇数,在末尾补'0'
	 *
	 * @param  aschex 待转换的16进制数据
	 * @return  转换结果
	 */
	public static byte[] hex2bytes(String aschex) {
		// Upper-cased first: ascToHex maps letters by subtracting 55, so only 'A'..'F' give
		// 10..15.
		byte[] aschexByte = aschex.toUpperCase().getBytes();
		int i, j;
		if(aschexByte.length % 2 == 0) {
			j = aschexByte.length / 2;
			byte[] resTmp = new byte[j];
			for (i = 0; i < j; i++) {
				resTmp[i] = UtilStr.ascToHex(aschexByte[2 * i],
						aschexByte[2 * i + 1]);
			}
			return resTmp;
		}
		else {
			// Odd length: the last digit becomes a high nibble padded with '0', e.g. "7A1" gives j
			// = 2 and {0x7A, 0x10}.
			j = aschexByte.length / 2 + 1;
			byte[] resTmp = new byte[j];
			for (i = 0; i < j-1; i++) {
				resTmp[i] = UtilStr.ascToHex(aschexByte[2 * i],
						aschexByte[2 * i + 1]);
			}
			resTmp[j-1] = UtilStr.ascToHex(aschexByte[2 * (j-1)],
					(byte)'0');

			return resTmp;
		}
	}

	/**
	 * 对输入的整型数据按照指定长度进行格式化
	 *
	 * @param len 待格式化的长度
	 * @param value 待格式化的整型数值
	 * @return 格式化结果
	 */
	public static String printCStyle(int len, int value) {
		String result = String.valueOf(value);
		// Pads only; a value longer than len is returned whole, e.g. (4, 42) gives "0042".
		while (result.length() < len)
			result = "0" + result;
		return result;
	}

	/**
	 * 对输入的字符串(16进制)进行8字节填充
	 *
	 * @param data 待填充的数据
	 * @return 填充后的结果
	 */
	public static String pbocFill(String data) {
		int i, dataLen = 0, fillDataLen = 0;

		//第一步:如果最末一组含有0~7个字节的数时，应在其后(右边)添加一个byte '80'，然后填充零字节直至达到八个字节为止
		dataLen = data.getBytes().length / 2;
		if (dataLen < 8) { //如果长度为4，填充后长度为8，因为总个数为8字节，一组中已有4字节
			data = data + "80";
			fillDataLen = 8 - dataLen - 1;
			for (i = 0; i < fillDataLen; i++) {
				data = data + "00";
			}
			return data;
		}

		//第二步:数据长度 >= 8,若最末一组刚好8个字节，填充8 0 0 0 0 0 0 0
		fillDataLen = 8 - dataLen % 8;
		// A length that is a multiple of 8 still gets a full padding block, so padding is always
		// added.
		if (fillDataLen == 8) {
			return data + "8000000000000000";
		}

        //第三步:数据长度 > 8,且最末一组是7个字节以内，先填充'80'，再补零
		data = data + "80";
		fillDataLen = fillDataLen  - 1;
		for (i = 0; i < fillDataLen; i++) {
			data = data + "00";
		}
		return data;
	}

	/**
	 * 将整型数值转换成大写16进制字符串，并在前面补0至指定长度
	 *
	 * @param integer 待转换的整型数值
	 * @param len 结果的最小长度
	 * @return 转换结果
	 */
	public static String encodeHex(int integer, int len) {
		StringBuffer buf = new StringBuffer(3);
		// The value goes through long, so a negative int keeps a minus sign, e.g. -1 gives "-1".
		// (255, 4) gives "00FF".
		buf.append(Long.toString(integer, 16));
		String tmp = buf.toString().toUpperCase();

		while (tmp.length() < len) {
			tmp = "0" + tmp;
		}

		return tmp.toUpperCase();
	}

	// 低半字节转为ASCII
	public static byte hexLowToAsc(byte xxc) {
		byte rtnByte;
		// 0..9 add 48 to give '0'..'9'; 10..15 add 55 to give 'A'..'F'.
		rtnByte = (byte) (xxc & 0x0f);
		if (rtnByte < 10)
			rtnByte += 48;
		else
			rtnByte += 55;

		return rtnByte;
	}

	// 高半字节转为ASCII
	public static byte hexHighToAsc(int xxc) {
		byte rtnByte;
		// Masking before the shift keeps the result in 0..15 even when a negative byte arrives
		// sign-extended.
		rtnByte = (byte) ((xxc & 0xf0) >> 4);
		if (rtnByte < 10)
			rtnByte += 48;
		else
			rtnByte += 55;
		return rtnByte;
	}

	// ACSII转为Hex
	public static byte ascToHex(byte ch1, byte ch2) {
		byte ch = 00;
		if (ch1 >= 'A') {
			// Subtraction binds tighter than the shift, so this is (ch1 - 55) << 4.
			ch = (byte) (ch1 - 55 << 4);
		} else {
			ch = (byte) (ch1 - 48 << 4);
		}
		if (ch2 >= 'A') {
			ch = (byte) (ch | (byte) (ch2 - 55));
		} else {
			ch = (byte) (ch | (byte) (ch2 - 48));
		}
		return ch;
	}
}
