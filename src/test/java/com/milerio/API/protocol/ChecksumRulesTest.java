/*
 * Checks each protocol's checksum routine on known frames. Through corrupt, it confirms that one
 * flipped bit makes validation fail or makes the decoder drop the frame. For GXP, YWG and PRP, the
 * CRC routine is first checked against the standard check value of the named CRC for "123456789".
 * GRP and LRP use a single check byte, and the GRP decoder is also fed a long frame built in the
 * test.
 */
package com.milerio.API.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milerio.API.Util;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.Test;

/** Each protocol's checksum rule on a known frame, and the same frame corrupted. */
public class ChecksumRulesTest {
	private static byte[] hex(String s) {
		return Util.convertHexStringToByteArray(s);
	}

	/**
	 * Flips the lowest bit of one byte in a copy, so the known frame stays intact for later
	 * asserts.
	 */
	private static byte[] corrupt(byte[] frame, int index) {
		byte[] bad = frame.clone();
		bad[index] ^= 0x01;
		return bad;
	}

	@Test
	public void gxpCrcIsXmodemOverFrameAfterHeader() {
		// 0x31C3 is the standard CRC-16/XMODEM check value for "123456789".
		assertEquals((short) 0x31C3, com.milerio.API.protocol.gxp.Checksum.CRC_XModem("123456789".getBytes()));
		byte[] stop = hex("5A000102FF0000885A");
		assertTrue(com.milerio.API.protocol.gxp.Checksum.CheckCRC(stop));
		assertFalse(com.milerio.API.protocol.gxp.Checksum.CheckCRC(corrupt(stop, 4)));
	}

	@Test
	public void gxpMessageBuiltBySdkParsesBack() {
		HashMap<Byte, Byte> power = new HashMap<Byte, Byte>();
		power.put((byte) 1, (byte) 30);
		byte[] frame = new com.milerio.API.protocol.gxp.MsgPowerConfig(power).getTransmitterData();
		assertArrayEquals(hex("5A000102010002011E37DE"), frame);
		com.milerio.API.protocol.gxp.Decode decode = new com.milerio.API.protocol.gxp.Decode();
		ArrayList<byte[]> frames = decode.parse(frame);
		assertEquals(1, frames.size());
		assertArrayEquals(frame, frames.get(0));
		assertEquals(0x201, decode.getMessageID(frames.get(0)));
		// A corrupted byte inside the frame leaves the decoder with no frame.
		assertEquals(0, decode.parse(corrupt(frame, 8)).size());
	}

	@Test
	public void crpCrcMatchesGxpOverItsOwnFrame() {
		byte[] stop = hex("AA02FF0000220B");
		// The CRC over the four bytes between the header and the CRC equals the frame's last two
		// bytes.
		assertArrayEquals(hex("220B"), com.milerio.API.protocol.crp.Checksum.computeCRC(hex("02FF0000"), 4));
		assertTrue(com.milerio.API.protocol.crp.Checksum.checkCRC(stop));
		assertFalse(com.milerio.API.protocol.crp.Checksum.checkCRC(corrupt(stop, 2)));
	}

	@Test
	public void lrpChecksumIsNegatedByteSum() {
		byte[] frame = hex("A0030172EA");
		assertTrue(com.milerio.API.protocol.lrp.CRCClass.validateCRC(frame));
		assertFalse(com.milerio.API.protocol.lrp.CRCClass.validateCRC(corrupt(frame, 3)));
	}

	@Test
	public void grpChecksumAndLongLengthFrames() {
		byte[] frame = hex("EA00030071A2");
		assertTrue(com.milerio.API.protocol.grp.CRCClass.validateCRC(frame));
		assertFalse(com.milerio.API.protocol.grp.CRCClass.validateCRC(corrupt(frame, 4)));
		// a length whose low byte is 0x80 or more: 0x0083 bytes follow the length field
		byte[] longFrame = new byte[0x83 + 3];
		// Index 0 holds the header, indices 1 and 2 the length 0x0083, and index 4 a nonzero byte.
		// The array is 134 bytes: three before the 131 counted bytes.
		longFrame[0] = (byte) 0xEA;
		longFrame[2] = (byte) 0x83;
		longFrame[4] = (byte) 0x71;
		int sum = 0;
		// Summing all bytes but the last and storing the negation makes the whole frame sum to
		// zero modulo 256. Here the signed bytes sum to -22 - 125 + 113 = -34, so the last byte is
		// 0x22.
		for (int i = 0; i < longFrame.length - 1; i++) {
			sum += longFrame[i];
		}
		longFrame[longFrame.length - 1] = (byte) -sum;
		ArrayList<byte[]> frames = new com.milerio.API.protocol.grp.Decode().parse(longFrame);
		assertEquals(1, frames.size());
		assertArrayEquals(longFrame, frames.get(0));
	}

	@Test
	public void ywgCrcIsCrc16Buypass() {
		// 0xFEE8 is the standard CRC-16/BUYPASS check value for "123456789".
		assertEquals((short) 0xFEE8, com.milerio.API.protocol.ywg.CRCClass.GetCRC("123456789".getBytes()));
		byte[] frame = hex("55050120100477");
		assertTrue(com.milerio.API.protocol.ywg.CRCClass.ValidateCRC(frame));
		assertFalse(com.milerio.API.protocol.ywg.CRCClass.ValidateCRC(corrupt(frame, 4)));
	}

	@Test
	public void prpCrcIsX25LowByteFirst() {
		// 0x906E is the standard X.25 check value for "123456789".
		assertEquals(0x906E, com.milerio.API.protocol.prp.Checksum.calCrc("123456789".getBytes(), 0, 9));
		byte[] frame = hex("7E5509000001000100BBB075");
		com.milerio.API.protocol.prp.Decode decode = new com.milerio.API.protocol.prp.Decode();
		ArrayList<byte[]> frames = decode.parse(frame);
		assertEquals(1, frames.size());
		assertArrayEquals(frame, frames.get(0));
		// A fresh decoder, so no bytes buffered by the first parse affect this result.
		assertEquals(0, new com.milerio.API.protocol.prp.Decode().parse(corrupt(frame, 9)).size());
	}
}
