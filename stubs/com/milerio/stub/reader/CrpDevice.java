package com.milerio.stub.reader;

import java.io.IOException;

/**
 * CRP link of the reader stand-in (a device, not rebuilt). Frames both ways: AA, type (2 bytes;
 * bit 0x20 of the first marks RS485 and adds an address byte after the type), body length (2),
 * body, CRC-16/XMODEM (2, high byte first) over everything after AA. The message ids are GXP's,
 * and so are the bodies of those it knows, but for the antenna mask of an inventory or write: one
 * byte. Each request is answered with its own type; tags are pushed as type 0x1200 (EPC length,
 * EPC, PC, antenna, RSSI, then TID and user data when asked for). Unknown types get no answer.
 */
final class CrpDevice extends GxpDevice {
	CrpDevice() {
		super(new byte[] { (byte) 0xAA }, 1, false);
	}

	@Override
	void handle(int type, byte[] f, int addr, byte[] body) throws IOException {
		switch (type) {
		case 0x100: // reader info: the connect message and heartbeat; version, name, seconds up
			answer(f, addr, new byte[] { 1, 0, 1, 0, 0, 3, 'C', 'R', 'P', 0, 0, 0, 0 });
			break;
		case 0x207: // antenna config
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x112: // keep-alive
		case 0x201: // power config
		case 0x202: // power query
		case 0x210: // inventory: antenna mask (bit 0 = antenna 1), loop flag, then parameters
		case 0x211: // write: antenna, bank, word pointer (2), byte count (2), data, parameters
		case 0x2FF: // stop
			super.handle(type, f, addr, body);
			break;
		default: // GXP's other messages too
			break;
		}
	}
}
