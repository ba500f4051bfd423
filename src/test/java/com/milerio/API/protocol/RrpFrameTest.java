package com.milerio.API.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milerio.API.Util;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.protocol.rrp.Decode;
import com.milerio.API.protocol.rrp.MsgReadTag;
import com.milerio.API.protocol.rrp.RXDErrMsg;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** RRP frames from the wire as rrp.Reader's decoder takes them. */
public class RrpFrameTest {
	@Test
	public void errorReportDecodesAsRxdErrMsgAndABadCheckByteIsDropped() {
		// A5 5A, length 10, type 0xFF, error code 0001, check byte (XOR from the length on), 0D 0A
		byte[] frame = Util.convertHexStringToByteArray("A55A000AFF0001F40D0A");
		Decode decode = new Decode();
		List<byte[]> frames = decode.parse(frame);
		assertEquals(1, frames.size());
		IMessageNotification msg = decode.parseMessageNotification(frames.get(0));
		assertTrue(String.valueOf(msg), msg instanceof RXDErrMsg);
		assertEquals("0001", ((RXDErrMsg) msg).getReceivedMessage().getErrCode());

		frame[7] = 0x0B;
		assertEquals(0, new Decode().parse(frame).size());
	}

	@Test
	public void aLongReplyAndAHeaderSplitOverTwoReadsAreDecoded() {
		// A read answer of 60 words: result 1, error 0, word count 003C, 120 data bytes; the frame
		// is 132 (0x84) bytes long.
		byte[] f = new byte[132];
		f[0] = (byte) 0xA5;
		f[1] = 0x5A;
		f[3] = (byte) 132;
		f[4] = (byte) 0x85;
		f[5] = 1;
		f[8] = 60;
		for (int i = 9; i < 129; i++) {
			f[i] = (byte) i;
		}
		for (int i = 2; i < 129; i++) {
			f[129] ^= f[i];
		}
		f[130] = 0x0D;
		f[131] = 0x0A;
		Decode decode = new Decode();
		List<byte[]> frames = decode.parse(f);
		assertEquals(1, frames.size());
		MsgReadTag read = new MsgReadTag();
		read.setReceivedData(frames.get(0));
		assertEquals(120, read.getReceivedMessage().getData().length);

		// The first read ends with the A5 of the next frame's header.
		byte[] err = Util.convertHexStringToByteArray("A55A000AFF0001F40D0A");
		byte[] first = Arrays.copyOf(err, err.length + 1);
		first[err.length] = (byte) 0xA5;
		assertEquals(1, decode.parse(first).size());
		assertEquals(1, decode.parse(Arrays.copyOfRange(err, 1, err.length)).size());
	}
}
