package com.milerio.stub.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * PRP (HF) link of the reader stand-in (a device, not rebuilt). Requests: 7E 55, length (frame
 * minus 3; for type 0x41 the little-endian parameter length after the type counts instead), 00 00
 * 01 00, type (2, low byte first), body, CRC (2, low byte first). Answers carry one more byte
 * before the type, and for types 0x3F and 0x41 a little-endian parameter length before the
 * parameters. CRC: reflected polynomial 0x8408, initial FFFF, inverted, over everything after 7E 55.
 * A tag's UID is the first 8 bytes of its EPC; its user blocks are 4 bytes each. Each inventory
 * request (0x3F) is answered with every tag once. A pass-through (0x2F: length, an ISO 15693
 * request, 20 4E 00) of the EAS set (22 A2 04 UID) or reset (22 A3 04 UID) marks or clears the
 * tag and is answered with length and the tag's reply: 00, or 01 0F when no such tag is in the
 * field. Unknown types get no answer.
 */
final class PrpDevice extends Device {
	private byte[] buf = new byte[0];
	/** The tags whose EAS bit is set. */
	private final Set<Tag> eas = new HashSet<>();

	@Override
	protected void receive(byte[] data) throws IOException {
		buf = concat(buf, data);
		int i = 0;
		while (buf.length - i >= 11) {
			if (buf[i] != 0x7E || buf[i + 1] != 0x55) {
				i++;
				continue;
			}
			int type = le16(buf, i + 7);
			int total = type == 0x41 ? 13 + le16(buf, i + 9) : (buf[i + 2] & 0xff) + 3;
			if (buf.length - i < total) {
				break;
			}
			byte[] f = Arrays.copyOfRange(buf, i, i + total);
			if (total < 11 || crc(f, 2, total - 4) != le16(f, total - 2)) {
				i++;
				continue;
			}
			i += total;
			handle(type, Arrays.copyOfRange(f, 9, total - 2));
		}
		buf = Arrays.copyOfRange(buf, i, buf.length);
	}

	private void handle(int type, byte[] body) throws IOException {
		List<Tag> tags = Tag.field(epcs);
		switch (type) {
		case 0xF0: // RF on/off/reset
			send(frame(type, new byte[] { 0 }));
			break;
		case 0x11: // UID of the tag in the field
			send(frame(type, tags.isEmpty() ? new byte[0] : uid(tags.get(0))));
			break;
		case 0x22: { // read blocks: UID (8), first block, block count
			Tag t = find(tags, Arrays.copyOf(body, 8));
			byte[] data = t == null ? null : t.read(3, body[8] * 2, body[9] * 2);
			send(frame(type, data == null ? new byte[0] : data));
			break;
		}
		case 0x41: { // write blocks: parameter length (2), antenna, block count, blocks, tag count, UID, data
			int n = body[3];
			Tag t = find(tags, Arrays.copyOfRange(body, 5 + n, 13 + n));
			boolean ok = t != null;
			for (int b = 0; ok && b < n; b++) {
				ok = t.write(3, body[4 + b] * 2, Arrays.copyOfRange(body, 13 + n + 4 * b, 17 + n + 4 * b));
			}
			send(frame(type, new byte[] { 3, 0, body[2], 1, (byte) (ok ? 1 : 0) }));
			break;
		}
		case 0x2F: { // pass-through: length, flags, command, maker, UID
			Tag t = body[0] >= 11 ? find(tags, Arrays.copyOfRange(body, 4, 12)) : null;
			if (t != null && body[2] == (byte) 0xA2) {
				eas.add(t);
			} else if (t != null && body[2] == (byte) 0xA3) {
				eas.remove(t);
			}
			send(frame(type, t == null ? new byte[] { 2, 1, 0x0F } : new byte[] { 1, 0 }));
			break;
		}
		case 0x3F: // inventory: antenna (or FF, count, antennas), condition bytes
			send(frame(type, inventory(body[0] == (byte) 0xFF ? body[2] : body[0], tags)));
			break;
		default:
			break;
		}
	}

	/** Parameter length, then antenna, mode, 4 blocks (0-3), tag count, UIDs, states, blocks, antennas. */
	private static byte[] inventory(byte antenna, List<Tag> tags) throws IOException {
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		r.write(new byte[] { antenna, 0, 4, 0, 1, 2, 3, (byte) tags.size() });
		for (Tag t : tags) {
			r.write(uid(t));
		}
		r.write(new byte[tags.size()]);
		for (Tag t : tags) {
			r.write(t.read(3, 0, 8));
		}
		for (int k = 0; k < tags.size(); k++) {
			r.write(antenna);
		}
		byte[] p = r.toByteArray();
		byte[] body = new byte[p.length + 2];
		body[0] = (byte) p.length;
		body[1] = (byte) (p.length >> 8);
		System.arraycopy(p, 0, body, 2, p.length);
		return body;
	}

	private static byte[] uid(Tag t) {
		return Arrays.copyOf(t.epc(), 8);
	}

	private static Tag find(List<Tag> tags, byte[] uid) {
		for (Tag t : tags) {
			if (Arrays.equals(uid(t), uid)) {
				return t;
			}
		}
		return null;
	}

	private static byte[] frame(int type, byte[] body) {
		byte[] f = new byte[12 + body.length];
		f[0] = 0x7E;
		f[1] = 0x55;
		f[2] = (byte) (f.length - 3);
		f[5] = 1;
		f[8] = (byte) type;
		f[9] = (byte) (type >> 8);
		System.arraycopy(body, 0, f, 10, body.length);
		int crc = crc(f, 2, f.length - 4);
		f[f.length - 2] = (byte) crc;
		f[f.length - 1] = (byte) (crc >> 8);
		return f;
	}

	private static int crc(byte[] b, int start, int len) {
		int crc = 0xFFFF;
		for (int i = start; i < start + len; i++) {
			crc ^= b[i] & 0xff;
			for (int k = 0; k < 8; k++) {
				crc = (crc & 1) != 0 ? (crc >> 1) ^ 0x8408 : crc >> 1;
			}
		}
		return ~crc & 0xFFFF;
	}
}
