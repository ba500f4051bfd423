package com.milerio.stub.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * YWG link of the reader stand-in (a device, not rebuilt). Frames both ways: 55, length (2, the
 * bytes from 01 to the end of the body), 01 20, type (2), body, CRC-16/UMTS (2, high byte first;
 * polynomial 0x8005, initial 0) over everything after 55. Each request is answered with its own
 * type, body first a result byte (0 = done). Tags go out as type 0x2003: result, antenna (from 0),
 * EPC length, EPC, TID length, TID, user length, user data. 0x2003 reports until 0x1101 (stop);
 * 0x2001 reports each EPC once and 0x2002 each EPC and TID once. A restart (0x1107) stops the
 * inventory. Lock (0x2107: [access password], bank (1 user, 2 TID, 3 EPC, 4-5 passwords), lock
 * type, odd types locking) and kill (0x2108) act on the first tag in the field; the SDK's kill
 * message counts 0x10 as done, lock 0. Unknown types get no answer.
 */
final class YwgDevice extends Device {
	private byte[] buf = new byte[0];
	private final Rounds rounds = new Rounds();
	private final byte[] power = { 30, 30, 30, 30 };

	@Override
	protected void receive(byte[] data) throws IOException {
		buf = concat(buf, data);
		int i = 0;
		while (buf.length - i >= 9) {
			if (buf[i] != 0x55) {
				i++;
				continue;
			}
			int total = u16(buf, i + 1) + 5;
			if (total < 9) {
				i++;
				continue;
			}
			if (buf.length - i < total) {
				break;
			}
			byte[] f = Arrays.copyOfRange(buf, i, i + total);
			if (crc16(f, 1, total - 3, 0x8005) != u16(f, total - 2)) {
				i++;
				continue;
			}
			i += total;
			handle(u16(f, 5), Arrays.copyOfRange(f, 7, total - 2));
		}
		buf = Arrays.copyOfRange(buf, i, buf.length);
	}

	private void handle(int type, byte[] body) throws IOException {
		List<Tag> tags = Tag.field(epcs);
		switch (type) {
		case 0x1208: // port count: the connect message and heartbeat
			send(frame(type, new byte[] { 0, (byte) power.length }));
			break;
		case 0x1204: // power query: port (FF = all); result, then powers
			byte[] pw = new byte[power.length + 1];
			System.arraycopy(power, 0, pw, 1, power.length);
			send(frame(type, pw));
			break;
		case 0x1304: // power set: port (from 1), power
			int port = body[0] & 0xff;
			boolean ok = port >= 1 && port <= power.length;
			if (ok) {
				power[port - 1] = body[1];
			}
			send(frame(type, new byte[] { (byte) (ok ? 0 : 1) }));
			break;
		case 0x2003: // inventory: 4 bytes, TID words, user word pointer (2), user words
			send(frame(type, new byte[] { 0 }));
			int tidWords = body[4] & 0xff;
			int userPtr = u16(body, 5);
			int userWords = body[7] & 0xff;
			rounds.start(true, () -> report(tags, tidWords, userPtr, userWords));
			break;
		case 0x2001: // read EPC
			rounds.start(false, () -> report(tags, 0, 0, 0));
			break;
		case 0x2002: // read TID
			rounds.start(false, () -> report(tags, 6, 0, 0));
			break;
		case 0x1107: // restart
			rounds.stop();
			send(frame(type, new byte[] { 0 }));
			break;
		case 0x2107: { // lock: unlocking a locked bank is refused
			int mem = body[body.length - 2];
			int bank = mem >= 1 && mem <= 3 ? 4 - mem : 0;
			boolean lock = (body[body.length - 1] & 1) != 0;
			boolean done = !tags.isEmpty() && tags.get(0).lock(bank, lock);
			send(frame(type, new byte[] { (byte) (done ? 0 : 1) }));
			break;
		}
		case 0x2108: // kill
			boolean killed = !tags.isEmpty() && tags.remove(tags.get(0));
			send(frame(type, new byte[] { (byte) (killed ? 0x10 : 1) }));
			break;
		case 0x1101: // stop reading
			rounds.stop();
			send(frame(type, new byte[] { 0 }));
			break;
		default:
			break;
		}
	}

	private void report(List<Tag> tags, int tidWords, int userPtr, int userWords) throws IOException {
		for (Tag t : tags) {
			ByteArrayOutputStream r = new ByteArrayOutputStream();
			r.write(0);
			r.write(0);
			field(r, t.epc());
			field(r, tidWords == 0 ? null : t.read(2, 0, tidWords));
			field(r, userWords == 0 ? null : t.read(3, userPtr, userWords));
			send(frame(0x2003, r.toByteArray()));
		}
	}

	/** Length, then the data; none read is length 0. */
	private static void field(ByteArrayOutputStream r, byte[] data) throws IOException {
		r.write(data == null ? 0 : data.length);
		r.write(data == null ? new byte[0] : data);
	}

	private static byte[] frame(int type, byte[] body) {
		byte[] f = new byte[9 + body.length];
		f[0] = 0x55;
		f[1] = (byte) ((body.length + 4) >> 8);
		f[2] = (byte) (body.length + 4);
		f[3] = 0x01;
		f[4] = 0x20;
		f[5] = (byte) (type >> 8);
		f[6] = (byte) type;
		System.arraycopy(body, 0, f, 7, body.length);
		int crc = crc16(f, 1, f.length - 3, 0x8005);
		f[f.length - 2] = (byte) (crc >> 8);
		f[f.length - 1] = (byte) crc;
		return f;
	}

	@Override
	protected void stop() {
		rounds.stop();
	}
}
