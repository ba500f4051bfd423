package com.milerio.API.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/** Cutting frames out of the received bytes where the layout varies. */
public class FrameDecodeTest {

	@Test
	public void gxpRs485FrameIsCutAfterItsAddressByte() {
		HashMap<Byte, Byte> power = new HashMap<>();
		power.put((byte) 1, (byte) 30);
		com.milerio.API.protocol.gxp.MsgPowerConfig msg = new com.milerio.API.protocol.gxp.MsgPowerConfig(power);
		msg.IsRS485 = true;
		byte[] frame = msg.getTransmitterData();
		List<byte[]> frames = new com.milerio.API.protocol.gxp.Decode().parse(frame);
		assertEquals(1, frames.size());
		assertArrayEquals(frame, frames.get(0));
		// a reply from address 3: its ID takes in the address byte that follows the type
		byte[] reply = com.milerio.API.Util.convertHexStringToByteArray("5A00012201030001000495");
		assertEquals(0x20103, com.milerio.API.protocol.gxp.Common.GetMessageID(reply));
	}

	@Test
	public void lrpFrameOf128BytesOrMoreIsKept() {
		byte[] frame = new com.milerio.API.protocol.lrp.PowerConfig(new byte[200]).getTransmitterData();
		List<byte[]> frames = new com.milerio.API.protocol.lrp.Decode().parse(frame);
		assertEquals(1, frames.size());
		assertArrayEquals(frame, frames.get(0));
	}

	@Test
	public void lrp6BReportDecodesToItsClass() {
		// A0, length 4, address 1, command 0xB0, one data byte, check byte
		byte[] frame = { (byte) 0xA0, 4, 1, (byte) 0xB0, 0, (byte) 0xAB };
		assertTrue(new com.milerio.API.protocol.lrp.Decode().parseMessageNotification(frame)
				instanceof com.milerio.API.protocol.lrp.Msg6BTagInventory);
		// a tag record: antenna 1, then the 8-byte UID
		byte[] tag = com.milerio.API.Util.convertHexStringToByteArray("A00C01B001E00401020304050600");
		com.milerio.API.protocol.lrp.Msg6BTagInventory.ReceivedInfo info = ((com.milerio.API.protocol.lrp.Msg6BTagInventory)
				new com.milerio.API.protocol.lrp.Decode().parseMessageNotification(tag)).getReceivedMessage();
		assertEquals(1, info.getAntenna());
		assertArrayEquals(com.milerio.API.Util.convertHexStringToByteArray("E004010203040506"), info.getTID());
	}
}
