package com.milerio.API.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milerio.API.Util;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.protocol.rrp.Decode;
import com.milerio.API.protocol.rrp.RXDErrMsg;

import org.junit.Test;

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
}
