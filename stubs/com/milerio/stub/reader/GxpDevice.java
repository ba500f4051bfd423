package com.milerio.stub.reader;

import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * GXP link of the reader stand-in (a device, not rebuilt). Frames both ways: 5A 00 01, type (2
 * bytes; bit 0x20 of the first marks RS485 and adds an address byte after the type), body length
 * (2), body, CRC-16/XMODEM (2, high byte first) over everything after 5A. Each request is answered
 * with its own type; tags are pushed as type 0x1200. A GPI reads the level last set on the GPO of
 * the same number, as if wired back. Unknown types get no answer.
 */
final class GxpDevice extends Device {
	private byte[] buf = new byte[0];
	private final Rounds rounds = new Rounds();
	private final Map<Integer, Byte> power = new TreeMap<>();
	private final byte[] gpo = new byte[5];
	private byte[] baseband = { 0, 4, 1, 0 };

	GxpDevice() {
		for (int ant = 1; ant <= 4; ant++) {
			power.put(ant, (byte) 30);
		}
	}

	@Override
	protected void receive(byte[] data) throws IOException {
		buf = concat(buf, data);
		int i = 0;
		while (buf.length - i >= 9) {
			if (buf[i] != 0x5A || buf[i + 1] != 0 || buf[i + 2] != 1) {
				i++;
				continue;
			}
			int addr = (buf[i + 3] & 0x20) != 0 ? 1 : 0;
			if (buf.length - i < 9 + addr) {
				break;
			}
			int len = u16(buf, i + 5 + addr);
			int total = 9 + addr + len;
			if (buf.length - i < total) {
				break;
			}
			byte[] f = Arrays.copyOfRange(buf, i, i + total);
			if (crc(f, 1, total - 3) != u16(f, total - 2)) {
				i++;
				continue;
			}
			i += total;
			handle(f, addr, Arrays.copyOfRange(f, 7 + addr, 7 + addr + len));
		}
		buf = Arrays.copyOfRange(buf, i, buf.length);
	}

	private void handle(byte[] f, int addr, byte[] body) throws IOException {
		int type = ((f[3] & 0x1f) << 8) + (f[4] & 0xff);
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
		int mask = (int) u32(body, 0);
		boolean loop = body[4] == 1;
		byte[] select = null;
		int tidWords = -1;
		int userPtr = 0;
		int userWords = -1;
		int p = 5;
		while (p < body.length) {
			switch (body[p++]) {
			case 0x01:
				select = Arrays.copyOfRange(body, p + 2, p + 2 + u16(body, p));
				p += 2 + select.length;
				break;
			case 0x02: // TID: mode, words
				tidWords = body[p + 1] & 0xff;
				p += 2;
				break;
			case 0x03: // user data: word pointer (2), words
				userPtr = u16(body, p);
				userWords = body[p + 2] & 0xff;
				p += 3;
				break;
			case 0x04: // reserved data: word pointer (2), words; not reported
				p += 3;
				break;
			case 0x0A: // extended antennas (2)
				p += 2;
				break;
			default:
				p = body.length;
				break;
			}
		}
		answer(f, addr, new byte[] { 0 });
		final byte[] sel = select;
		final int tw = tidWords;
		final int up = userPtr;
		final int uw = userWords;
		rounds.start(loop, () -> {
			for (int ant = 1; ant <= 32; ant++) {
				if ((mask >> (ant - 1) & 1) == 0) {
					continue;
				}
				for (Tag t : tags) {
					if (!t.matches(sel)) {
						continue;
					}
					ByteArrayOutputStream r = new ByteArrayOutputStream();
					byte[] epc = t.epc();
					r.write(epc.length >> 8);
					r.write(epc.length);
					r.write(epc);
					r.write(t.pc());
					r.write(ant);
					r.write(new byte[] { 0x01, 0x2A });
					block(r, 0x03, tw < 0 ? null : t.read(2, 0, tw));
					block(r, 0x04, uw < 0 ? null : t.read(3, up, uw));
					send(frame(0x1200, addr, f, r.toByteArray()));
				}
			}
		});
	}

	private void write(byte[] f, int addr, byte[] body, List<Tag> tags) throws IOException {
		int bank = body[4];
		int ptr = u16(body, 5);
		int len = u16(body, 7);
		byte[] data = Arrays.copyOfRange(body, 9, 9 + len);
		byte[] select = null;
		int p = 9 + len;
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

	private static void block(ByteArrayOutputStream r, int id, byte[] data) throws IOException {
		if (data != null) {
			r.write(id);
			r.write(data.length >> 8);
			r.write(data.length);
			r.write(data);
		}
	}

	private void answer(byte[] request, int addr, byte[] body) throws IOException {
		send(frame(((request[3] & 0x1f) << 8) + (request[4] & 0xff), addr, request, body));
	}

	/** A frame of this type, RS485 with the request's address when the request was. */
	private static byte[] frame(int type, int addr, byte[] request, byte[] body) {
		byte[] f = new byte[9 + addr + body.length];
		f[0] = 0x5A;
		f[2] = 1;
		f[3] = (byte) ((type >> 8) | (addr == 1 ? 0x20 : 0));
		f[4] = (byte) type;
		if (addr == 1) {
			f[5] = request[5];
		}
		f[5 + addr] = (byte) (body.length >> 8);
		f[6 + addr] = (byte) body.length;
		System.arraycopy(body, 0, f, 7 + addr, body.length);
		int crc = crc(f, 1, f.length - 3);
		f[f.length - 2] = (byte) (crc >> 8);
		f[f.length - 1] = (byte) crc;
		return f;
	}

	/** CRC-16/XMODEM: polynomial 0x1021, initial 0. */
	private static int crc(byte[] b, int start, int len) {
		int crc = 0;
		for (int i = start; i < start + len; i++) {
			crc ^= (b[i] & 0xff) << 8;
			for (int k = 0; k < 8; k++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xffff;
	}

	private static int u16(byte[] b, int p) {
		return ((b[p] & 0xff) << 8) + (b[p + 1] & 0xff);
	}

	private static long u32(byte[] b, int p) {
		return ((long) u16(b, p) << 16) + u16(b, p + 2);
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	@Override
	protected void stop() {
		rounds.stop();
	}
}
