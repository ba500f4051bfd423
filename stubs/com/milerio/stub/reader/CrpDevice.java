package com.milerio.stub.reader;

import java.io.IOException;

/**
 * CRP link of the reader stand-in (a device, not rebuilt). Frames both ways: AA, type (2 bytes;
 * bit 0x20 of the first marks RS485 and adds an address byte after the type), body length (2),
 * body, CRC-16/XMODEM (2, high byte first) over everything after AA. The message ids are GXP's,
 * and so are the bodies, but for the antenna mask of an inventory, write, 6B inventory or RF
 * carrier (one byte) and the IP parameters (IP, subnet, gateway without ids): GxpDevice answers
 * them, this class only the antenna config. Tags are pushed as type 0x1200 (EPC length, EPC, PC,
 * antenna, RSSI, then TID and user data when asked for), 6B tags as 0x1220. Unknown types get no
 * answer.
 */
final class CrpDevice extends GxpDevice {
	CrpDevice() {
		super(new byte[] { (byte) 0xAA }, 1, false, "CRP");
	}

	@Override
	void handle(int type, byte[] f, int addr, byte[] body) throws IOException {
		if (type == 0x207) { // antenna config
			answer(f, addr, new byte[] { 0 });
		} else { // the reader info (the connect message and heartbeat) and GXP's messages
			super.handle(type, f, addr, body);
		}
	}
}
