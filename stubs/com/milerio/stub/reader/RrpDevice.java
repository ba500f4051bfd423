package com.milerio.stub.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * RRP link of the reader stand-in (a device, not rebuilt). Frames both ways: A5 5A, length (2, the
 * whole frame), command, data, check byte (XOR of the bytes from the length to the end of the
 * data), 0D 0A. An answer's command is the request's plus 1; a setting answers 1 (success). Tags
 * are reported as command 0x83 (0x81 for a single inventory): PC, EPC, the TID when EPC+TID
 * inventory is on, RSSI (2), antenna. Settings (frequency area and points, Gen2 and RF
 * parameters, GPO levels, IP, baud rate) are kept and read back; the inputs IO5-IO8 read the
 * levels set on the outputs IO1-IO4. A restart stops any inventory and clears the tag filter.
 * Read, write, lock and kill carry their own filter and act on the first tag it selects, answering
 * result (1 done, 0 not) and an error flag: NO_TAG when no tag is selected, LOCKED when the bank
 * is locked. Lock actions 2 and 3 lock; unlocking a locked bank is refused. Unknown commands get
 * no answer.
 */
final class RrpDevice extends Device {
	private byte[] buf = new byte[0];
	private final Rounds rounds = new Rounds();
	private final short[] power = { 3000, 3000, 3000, 3000 };
	private int antennas = 1;
	private boolean tid;
	/** The tag filter as a select block (bank, bit pointer (2), bit count, mask); null selects all. */
	private byte[] select;
	private static final byte NO_TAG = 0x01;
	private static final byte LOCKED = 0x04;
	private byte area = 0x08;
	private byte[] freqs = { 1, 0x0D, (byte) 0xC6, 0x5E };
	private byte[] gen2 = new byte[8];
	private byte rf;
	private int io;
	private byte[] ip = new byte[12];
	private byte baud = 4;

	@Override
	protected void receive(byte[] data) throws IOException {
		buf = concat(buf, data);
		int i = 0;
		while (buf.length - i >= 8) {
			int total = u16(buf, i + 2);
			if (buf[i] != (byte) 0xA5 || buf[i + 1] != 0x5A || total < 8) {
				i++;
				continue;
			}
			if (buf.length - i < total) {
				break;
			}
			byte[] f = Arrays.copyOfRange(buf, i, i + total);
			if (check(f) != f[total - 3] || f[total - 2] != 0x0D || f[total - 1] != 0x0A) {
				i++;
				continue;
			}
			i += total;
			handle(f[4] & 0xff, Arrays.copyOfRange(f, 5, total - 3));
		}
		buf = Arrays.copyOfRange(buf, i, buf.length);
	}

	private void handle(int cmd, byte[] data) throws IOException {
		List<Tag> tags = Tag.field(epcs);
		switch (cmd) {
		case 0x00: // hardware version
		case 0x02: // firmware version: the connect message
			answer(cmd, new byte[] { 1, 0, 0 });
			break;
		case 0x10: // power config: flags, antenna (0 all), read power (2), write power (2)
			for (int ant = 1; ant <= 4; ant++) {
				if (data[1] == 0 || data[1] == ant) {
					power[ant - 1] = (short) u16(data, 2);
				}
			}
			answer(cmd, new byte[] { 1 });
			break;
		case 0x12: // power query: flags, then antenna, read power (2), write power (2) per antenna
			ByteArrayOutputStream pw = new ByteArrayOutputStream();
			pw.write(0);
			for (int ant = 1; ant <= 4; ant++) {
				pw.write(new byte[] { (byte) ant, (byte) (power[ant - 1] >> 8), (byte) power[ant - 1], (byte) (power[ant - 1] >> 8), (byte) power[ant - 1] });
			}
			answer(cmd, pw.toByteArray());
			break;
		case 0x28: // antenna config: save flag, antenna mask (2)
			antennas = u16(data, 1);
			answer(cmd, new byte[] { 1 });
			break;
		case 0x2A: // antenna query
			answer(cmd, new byte[] { (byte) (antennas >> 8), (byte) antennas });
			break;
		case 0x6E: // tag filter: save flag, bank, bit pointer (2), bit length (2), data
			int bits = u16(data, 4);
			select = bits == 0 ? null : concat(new byte[] { data[1], data[2], data[3], (byte) bits }, Arrays.copyOfRange(data, 6, data.length));
			answer(cmd, new byte[] { 1 });
			break;
		case 0x70: // EPC+TID inventory config: save flag, enable
			tid = data[1] == 1;
			answer(cmd, new byte[] { 1 });
			break;
		case 0x72: // EPC+TID inventory query: result, enable
			answer(cmd, new byte[] { 1, (byte) (tid ? 1 : 0) });
			break;
		case 0x80: // single inventory: the first tag seen, no answer when none is
			for (Tag t : tags) {
				if (t.matches(select)) {
					answer(cmd, record(t, firstAntenna()));
					break;
				}
			}
			break;
		case 0x82: // inventory: rounds (2), 0 runs until a stop
			int count = u16(data, 0);
			int[] left = { count };
			rounds.start(count != 1, () -> {
				Inventory.round(antennas, select, tags, (ant, t) -> answer(cmd, record(t, ant)));
				if (--left[0] == 0) {
					throw new IOException("rounds done");
				}
			});
			break;
		case 0x8C: // stop
			rounds.stop();
			answer(cmd, new byte[] { 1 });
			break;
		case 0x2C: // frequency area config: save flag, area code
			area = data[1];
			answer(cmd, new byte[] { 1 });
			break;
		case 0x2E: // frequency area query
			answer(cmd, new byte[] { 1, area });
			break;
		case 0x14: // frequency points: count, 3 bytes each
			freqs = data.clone();
			answer(cmd, new byte[] { 1 });
			break;
		case 0x16: // frequency points query
			answer(cmd, freqs.clone());
			break;
		case 0x20: // Gen2 parameters: 8 bytes
			gen2 = Arrays.copyOf(data, 8);
			answer(cmd, new byte[] { 1 });
			break;
		case 0x22: // Gen2 parameters query: the 8 bytes
			answer(cmd, gen2.clone());
			break;
		case 0x46: // GPIO config: IO mask, levels
			io = io & ~(data[0] & 0xff) | data[1] & data[0] & 0xff;
			answer(cmd, new byte[] { 1 });
			break;
		case 0x48: // GPIO query: IO mask; result, mask, levels
			int levels = io & 0x0F | (io & 0x0F) << 4;
			answer(cmd, new byte[] { 1, data[0], (byte) (levels & data[0]) });
			break;
		case 0x52: // RF parameter config: save flag, 0, baseband rate
			rf = data[2];
			answer(cmd, new byte[] { 1 });
			break;
		case 0x54: // RF parameter query
			answer(cmd, new byte[] { 1, 0, rf });
			break;
		case 0x58: // IP config: address, mask, gateway
			ip = Arrays.copyOf(data, 12);
			answer(cmd, new byte[] { 1 });
			break;
		case 0x66: // baud rate config: 0-7
			baud = data[0];
			answer(cmd, new byte[] { 1 });
			break;
		case 0x68: // restart
			rounds.stop();
			select = null;
			answer(cmd, new byte[] { 1 });
			break;
		case 0x84: // read, 0x86 write, 0x88 lock, 0x8A kill: access password (4), filter, then the job
		case 0x86:
		case 0x88:
		case 0x8A:
			access(cmd, tags, data);
			break;
		default:
			break;
		}
	}

	/**
	 * The filter is bank, bit pointer (2), bit length (2), mask. Read then takes bank, word
	 * pointer (2), words (2) and answers 1, 0, the words (2) and the data; write takes bank, word
	 * pointer (2), words (2) and the data; lock takes the Gen2 lock payload (3: mask, action).
	 */
	private void access(int cmd, List<Tag> tags, byte[] data) throws IOException {
		int bits = u16(data, 7);
		int p = 9 + (bits + 7) / 8;
		byte[] filter = bits == 0 ? null : concat(new byte[] { data[4], data[5], data[6], (byte) bits }, Arrays.copyOfRange(data, 9, p));
		Tag t = null;
		for (Tag each : tags) {
			if (each.matches(filter)) {
				t = each;
				break;
			}
		}
		byte err = t == null ? NO_TAG : 0;
		if (t != null && cmd == 0x84) {
			byte[] read = t.read(data[p], u16(data, p + 1), u16(data, p + 3));
			if (read != null) {
				answer(cmd, concat(new byte[] { 1, 0, data[p + 3], data[p + 4] }, read));
				return;
			}
			err = NO_TAG;
		} else if (t != null && cmd == 0x86) {
			int bank = data[p];
			err = t.write(bank, u16(data, p + 1), Arrays.copyOfRange(data, p + 5, data.length)) ? 0 : t.locked(bank) ? LOCKED : NO_TAG;
		} else if (t != null && cmd == 0x88) {
			int ld = (data[p] & 0xff) << 16 | u16(data, p + 1);
			// user, TID, EPC, access and kill password: mask bits from 10, action bits from 0
			for (int k = 0; k < 5; k++) {
				int bank = k < 3 ? 3 - k : 0;
				if ((ld >> (10 + 2 * k) & 3) == 0) {
					continue;
				}
				if (!t.lock(bank, (ld >> (2 * k) & 2) != 0)) {
					err = LOCKED;
				}
			}
		} else if (t != null) {
			tags.remove(t);
		}
		answer(cmd, new byte[] { (byte) (err == 0 ? 1 : 0), err });
	}

	private int firstAntenna() {
		return Integer.numberOfTrailingZeros(antennas | 0x10000) % 16 + 1;
	}

	private byte[] record(Tag t, int ant) throws IOException {
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		r.write(t.pc());
		r.write(t.epc());
		if (tid) {
			r.write(t.tid());
		}
		r.write(new byte[] { (byte) 0xFD, (byte) 0x80, (byte) ant });
		return r.toByteArray();
	}

	private void answer(int cmd, byte[] data) throws IOException {
		byte[] f = new byte[8 + data.length];
		f[0] = (byte) 0xA5;
		f[1] = 0x5A;
		f[2] = (byte) (f.length >> 8);
		f[3] = (byte) f.length;
		f[4] = (byte) (cmd + 1);
		System.arraycopy(data, 0, f, 5, data.length);
		f[f.length - 3] = check(f);
		f[f.length - 2] = 0x0D;
		f[f.length - 1] = 0x0A;
		send(f);
	}

	/** XOR of the bytes after A5 5A up to the check byte. */
	private static byte check(byte[] f) {
		byte x = 0;
		for (int i = 2; i < f.length - 3; i++) {
			x ^= f[i];
		}
		return x;
	}

	@Override
	protected void stop() {
		rounds.stop();
	}
}
