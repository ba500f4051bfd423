package com.milerio.stub.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * GXP link of the reader stand-in (a device, not rebuilt). Frames both ways: 5A 00 01, type (2
 * bytes; bit 0x20 of the first marks RS485 and adds an address byte after the type), body length
 * (2), body, CRC-16/XMODEM (2, high byte first) over everything after 5A. Each request is answered
 * with its own type; tags are pushed as type 0x1200. A GPI reads the level last set on the GPO of
 * the same number, as if wired back. Unknown types get no answer. CrpDevice is this link with
 * CRP's head, antenna mask and messages.
 */
class GxpDevice extends Device {
	/** The bytes before the type. */
	private final byte[] head;
	/** The antenna mask's length at the start of an inventory or write. */
	private final int maskBytes;
	/** Whether inventory parameters 04 (reserved data) and 0A (extended antennas) are known. */
	private final boolean reserved;
	private byte[] buf = new byte[0];
	private final Rounds rounds = new Rounds();
	private final Map<Integer, Byte> power = new TreeMap<>();
	private final byte[] gpo = new byte[5];
	private byte[] baseband = { 0, 4, 1, 0 };

	GxpDevice() {
		this(new byte[] { 0x5A, 0, 1 }, 4, true);
	}

	GxpDevice(byte[] head, int maskBytes, boolean reserved) {
		this.head = head;
		this.maskBytes = maskBytes;
		this.reserved = reserved;
		for (int ant = 1; ant <= 4; ant++) {
			power.put(ant, (byte) 30);
		}
	}

	@Override
	protected void receive(byte[] data) throws IOException {
		buf = concat(buf, data);
		int h = head.length;
		int i = 0;
		while (buf.length - i >= h + 6) {
			if (!Arrays.equals(buf, i, i + h, head, 0, h)) {
				i++;
				continue;
			}
			int addr = (buf[i + h] & 0x20) != 0 ? 1 : 0;
			if (buf.length - i < h + 6 + addr) {
				break;
			}
			int total = h + 6 + addr + u16(buf, i + h + 2 + addr);
			if (buf.length - i < total) {
				break;
			}
			byte[] f = Arrays.copyOfRange(buf, i, i + total);
			if (crc16(f, 1, total - 3, 0x1021) != u16(f, total - 2)) {
				i++;
				continue;
			}
			i += total;
			handle(type(f), f, addr, Arrays.copyOfRange(f, h + 4 + addr, total - 2));
		}
		buf = Arrays.copyOfRange(buf, i, buf.length);
	}

	void handle(int type, byte[] f, int addr, byte[] body) throws IOException {
		List<Tag> tags = Tag.field(epcs);
		switch (type) {
		case 0x200: // RFID capability: the connect message and heartbeat
			answer(f, addr, new byte[] { 0, 33, 4, 0, 2, 1, 2, 0, 1, 0 });
			break;
		case 0x112: // keep-alive: the serial number comes back
			answer(f, addr, body);
			break;
		case 0x201: // power config: antenna, power pairs
			for (int p = 0; p + 1 < body.length; p += 2) {
				power.put(body[p] & 0xff, body[p + 1]);
			}
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x202: // power query
			ByteArrayOutputStream pw = new ByteArrayOutputStream();
			for (Map.Entry<Integer, Byte> e : power.entrySet()) {
				pw.write(e.getKey());
				pw.write(e.getValue());
			}
			answer(f, addr, pw.toByteArray());
			break;
		case 0x109: // GPO config: port, level pairs for ports 1-4
			for (int p = 0; p + 1 < body.length; p += 2) {
				if (body[p] >= 1 && body[p] <= 4) {
					gpo[body[p]] = (byte) (body[p + 1] != 0 ? 1 : 0);
				}
			}
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x10A: // GPI query: port, level pairs
			answer(f, addr, new byte[] { 1, gpo[1], 2, gpo[2], 3, gpo[3], 4, gpo[4] });
			break;
		case 0x10B: // GPI trigger config
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x20B: // EPC baseband config: parameter code (1 rate, 2 Q, 3 session, 4 flag), value pairs
			for (int p = 0; p + 1 < body.length; p += 2) {
				if (body[p] >= 1 && body[p] <= 4) {
					baseband[body[p] - 1] = body[p + 1];
				}
			}
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x20C: // EPC baseband query: rate, Q, session, flag
			answer(f, addr, baseband.clone());
			break;
		case 0x210: // inventory: antenna mask (4), loop flag, then parameters
			inventory(f, addr, body, tags);
			break;
		case 0x2FF: // stop
			rounds.stop();
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x211: // write: antenna mask (4), bank, word pointer (2), byte count (2), data, parameters
			write(f, addr, body, tags);
			break;
		case 0x400: // firmware upgrade packet: serial number (4), data
		case 0x401: // baseband upgrade packet
			answer(f, addr, new byte[] { body[0], body[1], body[2], body[3], 0 });
			break;
		default:
			break;
		}
	}

	private void inventory(byte[] f, int addr, byte[] body, List<Tag> tags) throws IOException {
		int mask = mask(body);
		boolean loop = body[maskBytes] == 1;
		Inventory params = new Inventory(body, maskBytes + 1, true, reserved);
		answer(f, addr, new byte[] { 0 });
		rounds.start(loop, () -> Inventory.round(mask, params.select, tags, (ant, t) -> {
			// EPC length (2), EPC, PC, antenna, RSSI (2), TID and user data blocks
			byte[] fields = concat(t.pc(), new byte[] { (byte) ant, 0x01, 0x2A });
			send(frame(0x1200, addr, f, params.report(t, fields)));
		}));
	}

	private void write(byte[] f, int addr, byte[] body, List<Tag> tags) throws IOException {
		int bank = body[maskBytes];
		int ptr = u16(body, maskBytes + 1);
		int len = u16(body, maskBytes + 3);
		byte[] data = Arrays.copyOfRange(body, maskBytes + 5, maskBytes + 5 + len);
		byte[] select = null;
		int p = maskBytes + 5 + len;
		if (p + 3 <= body.length && body[p] == 0x01) {
			select = Arrays.copyOfRange(body, p + 3, p + 3 + u16(body, p + 1));
		}
		boolean written = false;
		for (Tag t : tags) {
			if (t.matches(select)) {
				written |= t.write(bank, ptr, data);
			}
		}
		answer(f, addr, new byte[] { (byte) (written ? 0 : 1) });
	}

	/** The antenna mask at the start of an inventory, high byte first. */
	private int mask(byte[] body) {
		int mask = 0;
		for (int k = 0; k < maskBytes; k++) {
			mask = mask << 8 | body[k] & 0xff;
		}
		return mask;
	}

	private int type(byte[] f) {
		return ((f[head.length] & 0x1f) << 8) + (f[head.length + 1] & 0xff);
	}

	void answer(byte[] request, int addr, byte[] body) throws IOException {
		send(frame(type(request), addr, request, body));
	}

	/** A frame of this type, RS485 with the request's address when the request was. */
	private byte[] frame(int type, int addr, byte[] request, byte[] body) {
		int h = head.length;
		byte[] f = new byte[h + 6 + addr + body.length];
		System.arraycopy(head, 0, f, 0, h);
		f[h] = (byte) ((type >> 8) | (addr == 1 ? 0x20 : 0));
		f[h + 1] = (byte) type;
		if (addr == 1) {
			f[h + 2] = request[h + 2];
		}
		f[h + 2 + addr] = (byte) (body.length >> 8);
		f[h + 3 + addr] = (byte) body.length;
		System.arraycopy(body, 0, f, h + 4 + addr, body.length);
		int crc = crc16(f, 1, f.length - 3, 0x1021);
		f[f.length - 2] = (byte) (crc >> 8);
		f[f.length - 1] = (byte) crc;
		return f;
	}

	@Override
	protected void stop() {
		rounds.stop();
	}
}
