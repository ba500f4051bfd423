/*
 * Checks that the CRP, YWG and GRP decoders keep partial input between parse calls and cut whole
 * frames out of joined bytes. Each test builds its frames with the SDK's own message classes, then
 * feeds them split or doubled. A decoder that framed each read on its own would fail these tests.
 */
package com.milerio.API.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/** Frames cut out of a TCP byte stream that does not keep their bounds. */
public class StreamDecodeTest {

	@Test
	public void crpFrameSplitAcrossTwoReadsIsDecodedWhole() {
		HashMap<Byte, Byte> power = new HashMap<>();
		power.put((byte) 1, (byte) 30);
		power.put((byte) 2, (byte) 31);
		byte[] frame = new com.milerio.API.protocol.crp.MsgPowerConfig(power).getTransmitterData();
		com.milerio.API.protocol.crp.Decode decode = new com.milerio.API.protocol.crp.Decode();
		// The first eight bytes alone give no frame; the rest completes it from what the decoder
		// kept.
		assertEquals(0, decode.parse(Arrays.copyOf(frame, 8)).size());
		List<byte[]> frames = decode.parse(Arrays.copyOfRange(frame, 8, frame.length));
		assertEquals(1, frames.size());
		assertArrayEquals(frame, frames.get(0));
	}

	@Test
	public void ywgFramesHolding0x55AreDecoded() {
		// A power of 0x55 puts the YWG start byte (0x55, as in the checksum test's frame) inside
		// the frame. Two copies back to back must still come out as two frames.
		byte[] frame = new com.milerio.API.protocol.ywg.SetPowerInfo((byte) 1, (byte) 0x55).getTransmitterData();
		byte[] two = Arrays.copyOf(frame, frame.length * 2);
		System.arraycopy(frame, 0, two, frame.length, frame.length);
		List<byte[]> frames = new com.milerio.API.protocol.ywg.Decode().parse(two);
		assertEquals(2, frames.size());
		assertArrayEquals(frame, frames.get(0));
		assertArrayEquals(frame, frames.get(1));
	}

	@Test
	public void grpHeaderEndingAReadAndSixByteFrameAreDecoded() {
		byte[] frame = new com.milerio.API.protocol.grp.Reader_CtrbLinkConfirm(0).getTransmitterData();
		com.milerio.API.protocol.grp.Decode decode = new com.milerio.API.protocol.grp.Decode();
		// the read ends with the header byte of the next frame
		byte[] first = Arrays.copyOf(frame, frame.length + 1);
		first[frame.length] = frame[0];
		// The trailing header byte is kept rather than reported, so the second call completes the
		// next frame from it plus the rest.
		assertEquals(1, decode.parse(first).size());
		List<byte[]> frames = decode.parse(Arrays.copyOfRange(frame, 1, frame.length));
		assertEquals(1, frames.size());
		assertArrayEquals(frame, frames.get(0));
		// a frame without data bytes is six bytes long and complete on its own
		byte[] empty = com.milerio.API.Util.convertHexStringToByteArray("EA00030071A2");
		frames = decode.parse(empty);
		assertEquals(1, frames.size());
		assertArrayEquals(empty, frames.get(0));
	}
}
