/*
 * Drives an HsmApi by hand, built from the hsm.ip and hsm.port system properties, through SM2
 * signing, a key transfer, SM2 decryption, SM1/SM4 encryption and decryption, an SM3 hash, and SM2
 * signing and verifying, printing each result code and data as text. The hash output feeds the
 * later SM2 calls, so that order matters. The static helpers parse hex and pad strings with zeros.
 */
package com.milerio.test;

import com.milerio.api.HsmApi;
import com.milerio.api.SAFResult;
import com.milerio.api.UtilStr;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Test {

	/**
	  * Convert char to byte
	   * @param c char
	   * @return byte
	   */
	public static byte charToByte(char c) {
	 // Maps a character to its nibble by its index in the upper-case digit string, so 'A' gives
	 // 10; any other character, lower case included, gives -1.
	 return (byte) "0123456789ABCDEF".indexOf(c);
	 }


	/**
	 * Returns null for null or empty input, otherwise one byte per character pair; an odd length
	 * drops the last character, so "7A1" gives {0x7A}, where UtilStr.hex2bytes pads to {0x7A,
	 * 0x10}.
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// High nibble shifted up four bits, OR the low nibble: '7' and 'A' give 7<<4 | 10 =
			// 0x7A.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}


	/**
	 * 字符串前面补0或者在后面补0至某位；长度超出时保留末尾指定位数
	 *
	 * @param number     字符串  填充数字
	 * @param numberLength  填充后总位数
	 * @param position   1代表向前补0  其他代表向后补0
	 * @return 处理后的字符串
	 */
	public static String appendZero(String number, int numberLength, int position) {
		// The loop bound reads number, which is never reassigned, so exactly numberLength minus
		// its length zeros are added: ("5", 3, 1) gives "005", ("5", 3, 2) gives "500".
		String result = number;
		if (result.length() < numberLength) {
			for (int i = 0; i < (numberLength - number.length()); i++) {
				if (position == 1) {
					result = "0" + result;
				} else {
					result = result + "0";
				}
			}
		} else {
			// Also reached when the length already equals numberLength, where substring(0) keeps
			// it whole; longer input keeps its tail, so ("12345", 3, 1) gives "345".
			result = result.substring(result.length() - numberLength);
		}
		return result;
	}


	public static void main(String arg[]) throws Exception {

		String pid="9999";
		pid.getBytes();
		SimpleDateFormat  df = new SimpleDateFormat("yyyyMMddHHmmss");
		df.format(new Date());
		SAFResult safResult = null;
		UtilStr us = new UtilStr();
		byte[] resArr = null;


		byte[] comp1 = new byte[16];
		String comp1Hex = UtilStr.bytes2hex(comp1);

		byte[] IV = "00000000000000000000000000000000".getBytes();

		byte[] key = comp1Hex.getBytes();
		// -Dhsm.ip=127.0.0.1 -Dhsm.port=8008 points it at the HSM stand-in on this machine.
		HsmApi api = new HsmApi(System.getProperty("hsm.ip", "172.19.17.100"), Integer.getInteger("hsm.port", 8008), 60);
		// The length argument 32 equals the byte count of the 32-character ASCII string.
		safResult = api.SAF_SM2PriKeySign(1, 32, "11111111111111111111111111111111".getBytes());


		System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
		System.out.println("SAFResult.getData() : " + new String(safResult.getData()));

		System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
		System.out.println("SAFResult.getData() : " + new String(safResult.getData()));

		// hexStringToBytes turns the 128 hex characters into 64 bytes.
		safResult = api.SAF_TransKey_LMK2SM2(300,0,hexStringToBytes("79069436508C66216445E55DFB7717481C928ADA0032F725E5C4C5E0D01B389467136AFA5C3EE07C4176C449B201FF2C1BE06E88CE886713AA36D4A14A951E68"));
		System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
		System.out.println("SAFResult.getData() : " + new String(safResult.getData()));

		// 112 is the byte count decoded from the 224-character hex string.
		safResult = api.SAF_SM2PriKeyDecrypt(1,112,UtilStr.hex2bytes("C018F001D70FC3404755E5CEC249634AB8FDEDCAB6E34BDD99905DDCB0361A012D8D937331AA484AF3E3AD97DCEB0503240662EA5ADEAF5B8CF8E4E3E09E5C60292A017A4D153B7FDD6A2EE59430F5A179707D3DDEED7A88C332BC81E198C4C78232666DC0DC912B9D7A5A17130FED1E"));
		System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
		System.out.println("SAFResult.getData() : " + new String(safResult.getData()));

		// 测试SM1 Sm4 加解密
		byte[] data = UtilStr.hex2bytes("0F2F5B0DE978ABFE5A32C56855BB1B800F2F5B0DE978ABFE5A32C56855BB1B80");


		byte[] data1 = UtilStr.hex2bytes("E74C26EE643063873F7E38AF5A53AF26E74C26EE643063873F7E38AF5A53AF26D5E3B8BB246C5A25140F2CA98047EEC6");

			// The lengths 32 and 48 used below match data and data1, decoded from 64 and 96 hex
			// characters.
			safResult = api.SAF_SM1_SM4_EncNormal(1,300,32,data);
			System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
			System.out.println("SAFResult.getData() : " + new String(safResult.getData()));

		safResult = api.SAF_SM1_SM4_EncAndDec(1, 300, null,0,0,null,2,1,null,1,48,data1);
		System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
		System.out.println("SAFResult.getData() : " + new String(safResult.getData()));


							safResult = api.SAF_SM1_SM4_DecNormal(1,300,48,data1);
			System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
			System.out.println("SAFResult.getData() : " + new String(safResult.getData()));

			safResult = api.SAF_SM1_SM4_EncAndDec(1, 300, null,0,0,null,2,1,null,1,48,data1);
			System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
			System.out.println("SAFResult.getData() : " + new String(safResult.getData()));

		// SM3
         byte[] dgstSrc = UtilStr.hex2bytes("ACFB7237825129D6173DD7D0557A261CACFB7237825129D6173DD7D0557A261C9358A0B86D6758885DF7CA20CD77B6E9");
		// Passing dgstSrc.length keeps the stated length equal to the 48 decoded bytes.
		safResult = api.SAF_SM3_HASH_Ex(1, 0, null,
					null, dgstSrc.length, dgstSrc);
		System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
		System.out.println("SAFResult.getData() : " + new String(safResult.getData()));

		// Treats the returned data as hex text and turns it back into bytes, so dgst has half as
		// many bytes as the text has characters; the calls below pass 32 as its length.
		byte[] dgst = UtilStr.hex2bytes(new String(safResult.getData()));

		// 测试SM2签名

				safResult = api.SAF_SM2PriKeySign(1, 32, dgst);
		System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
		System.out.println("SAFResult.getData() : " + new String(safResult.getData()));

safResult = api.SAF_SM2PubKeyVerify(1, null, UtilStr.hex2bytes("003E9F1455902FD8C51F41EE47346EDA2C58059A2AC5345E4AF0306BAF1A8AEF8D5BA362B02129F5937E4FE512BC41A81E9B3DCD6D3AED39FE612070282CA812"), 32, dgst);
System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
System.out.println("SAFResult.getData() : " + new String(safResult.getData()));

// Unlike the PriKeySign call, which signs the SM3 output, SAF_SM2Sign and SAF_SM2Verify get the
// unhashed 48-byte dgstSrc with its own length.
safResult = api.SAF_SM2Sign(1, dgstSrc.length, dgstSrc);
System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
System.out.println("SAFResult.getData() : " + new String(safResult.getData()));

		// SAF_SM2Verify
		byte[] sign1 = UtilStr.hex2bytes("04D287BD43F73CB3AEEFAADE0EA68D93AC75C65B51ECA5E85DD976FEBC25F7B410B0368A8C383229E82C8A37833ED9451D70C28B6AFB7B268D908811EC50C863");
safResult = api.SAF_SM2Verify(1, null, sign1, dgstSrc.length, dgstSrc);
System.out.println("SAFResult.getResultCode() : " + String.valueOf(safResult.getResultCode()));
System.out.println("SAFResult.getData() : " + new String(safResult.getData()));

	}

}
