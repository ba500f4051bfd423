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
 * inventory is on, RSSI (2), antenna. Unknown commands get no answer.
 */
final class RrpDevice extends Device {
	private byte[] buf = new byte[0];
	private final Rounds rounds = new Rounds();
	private final short[] power = { 3000, 3000, 3000, 3000 };
	private int antennas = 1;
	private boolean tid;
	/** The tag filter as a select block (bank, bit pointer (2), bit count, mask); null selects all. */
	private byte[] select;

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
		default:
			break;
		}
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
