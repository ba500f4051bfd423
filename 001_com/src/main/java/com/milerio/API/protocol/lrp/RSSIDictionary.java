/*
 * Looks up a signed reading for each raw byte from 0x1F to 0x7F in one static table that is filled
 * once when the class loads. The reading falls by one for each step down in the byte. Bytes
 * outside that range have no entry.
 */
package com.milerio.API.protocol.lrp;

import java.util.HashMap;

public class RSSIDictionary {
	/**
	 * Keys are Byte, so lookups must pass a byte; an int argument autoboxes to Integer, never
	 * equals a key, and gets null. A missing key also gives null, and unboxing that null into an
	 * int throws a NullPointerException.
	 */
	public static HashMap<Byte, Integer> list = new HashMap<Byte, Integer>();

	static {
		// From 0x7F down to 0x5A the value is the byte minus 129, so 0x7F gives 127 - 129 = -2.
		list.put((byte) 0x7F, -2);
		list.put((byte) 0x7E, -3);
		list.put((byte) 0x7D, -4);
		list.put((byte) 0x7C, -5);
		list.put((byte) 0x7B, -6);
		list.put((byte) 0x7A, -7);
		list.put((byte) 0x79, -8);
		list.put((byte) 0x78, -9);
		list.put((byte) 0x77, -10);
		list.put((byte) 0x76, -11);
		list.put((byte) 0x75, -12);
		list.put((byte) 0x74, -13);
		list.put((byte) 0x73, -14);
		list.put((byte) 0x72, -15);
		list.put((byte) 0x71, -16);
		list.put((byte) 0x70, -17);
		list.put((byte) 0x6F, -18);
		list.put((byte) 0x6E, -19);
		list.put((byte) 0x6D, -20);
		list.put((byte) 0x6C, -21);
		list.put((byte) 0x6B, -22);
		list.put((byte) 0x6A, -23);
		list.put((byte) 0x69, -24);
		list.put((byte) 0x68, -25);
		list.put((byte) 0x67, -26);
		list.put((byte) 0x66, -27);
		list.put((byte) 0x65, -28);
		list.put((byte) 0x64, -29);
		list.put((byte) 0x63, -30);
		list.put((byte) 0x62, -31);

		list.put((byte) 0x61, -32);
		list.put((byte) 0x60, -33);
		list.put((byte) 0x5F, -34);
		list.put((byte) 0x5E, -35);
		list.put((byte) 0x5D, -36);
		list.put((byte) 0x5C, -37);
		list.put((byte) 0x5B, -38);

		list.put((byte) 0x5A, -39);
		// From 0x59 down the offset becomes 130: 0x59 gives 89 - 130 = -41. No byte maps to -40.
		list.put((byte) 0x59, -41);
		list.put((byte) 0x58, -42);
		list.put((byte) 0x57, -43);
		list.put((byte) 0x56, -44);
		list.put((byte) 0x55, -45);
		list.put((byte) 0x54, -46);
		list.put((byte) 0x53, -47);
		list.put((byte) 0x52, -48);
		list.put((byte) 0x51, -49);
		list.put((byte) 0x50, -50);
		list.put((byte) 0x4F, -51);
		list.put((byte) 0x4E, -52);
		list.put((byte) 0x4D, -53);
		list.put((byte) 0x4C, -54);
		list.put((byte) 0x4B, -55);
		list.put((byte) 0x4A, -56);
		list.put((byte) 0x49, -57);
		list.put((byte) 0x48, -58);
		list.put((byte) 0x47, -59);
		list.put((byte) 0x46, -60);
		list.put((byte) 0x45, -61);
		list.put((byte) 0x44, -62);
		list.put((byte) 0x43, -63);
		list.put((byte) 0x42, -64);
		list.put((byte) 0x41, -65);
		list.put((byte) 0x40, -66);
		list.put((byte) 0x3F, -67);
		list.put((byte) 0x3E, -68);
		list.put((byte) 0x3D, -69);
		list.put((byte) 0x3C, -70);
		list.put((byte) 0x3B, -71);
		list.put((byte) 0x3A, -72);
		list.put((byte) 0x39, -73);
		list.put((byte) 0x38, -74);
		list.put((byte) 0x37, -75);
		list.put((byte) 0x36, -76);
		list.put((byte) 0x35, -77);
		list.put((byte) 0x34, -78);
		list.put((byte) 0x33, -79);
		list.put((byte) 0x32, -80);
		list.put((byte) 0x31, -81);
		list.put((byte) 0x30, -82);
		list.put((byte) 0x2F, -83);
		list.put((byte) 0x2E, -84);
		list.put((byte) 0x2D, -85);
		list.put((byte) 0x2C, -86);
		list.put((byte) 0x2B, -87);
		list.put((byte) 0x2A, -88);
		list.put((byte) 0x29, -89);
		list.put((byte) 0x28, -90);
		list.put((byte) 0x27, -91);
		list.put((byte) 0x26, -92);
		list.put((byte) 0x25, -93);
		list.put((byte) 0x24, -94);
		list.put((byte) 0x23, -95);
		list.put((byte) 0x22, -96);
		list.put((byte) 0x21, -97);
		list.put((byte) 0x20, -98);
		// 0x1F, which gives -99, is the lowest key; there are 97 entries in all.
		list.put((byte) 0x1F, -99);
	}
}
