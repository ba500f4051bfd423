package com.milerio.stub.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * GRP link of the reader stand-in (a device, not rebuilt): a gate's controller as CommonReader
 * (SimplReader) and CommonGate talk to it. Frames both ways: EA, length (2 bytes, the bytes after
 * it), address, command, data, check byte (the two's complement of the sum of all bytes before
 * it). Answers carry the request's address and command, and their data starts with the result
 * byte (0 = success). Tags are pushed as command 0xA3. A GPI reads the level last set on the GPO
 * of the same number, as if wired back. Unknown commands get no answer; {@link #handle} has one
 * case per command.
 */
final class GrpDevice extends Device {
	private byte[] buf = new byte[0];
	private final Rounds rounds = new Rounds();
	private final byte[] power = { 30, 30, 30, 30, 30, 30, 30, 30 };
	private final byte[] gpo = new byte[5];
	/** Work-reader parameter: byte 1 enables built-in reader 1, byte 2 reader 2. */
	private byte[] workReader = { 0, 1, 0 };

	@Override
	protected void receive(byte[] data) throws IOException {
		buf = GxpDevice.concat(buf, data);
		int i = 0;
		while (buf.length - i >= 6) {
			int total = ((buf[i + 1] & 0xff) << 8) + (buf[i + 2] & 0xff) + 3;
			if (buf[i] != (byte) 0xEA || total < 6) {
				i++;
				continue;
			}
			if (buf.length - i < total) {
				break;
			}
			byte[] f = Arrays.copyOfRange(buf, i, i + total);
			if (check(f, total - 1) != f[total - 1]) {
				i++;
				continue;
			}
			i += total;
			handle(f[3], f[4] & 0xff, Arrays.copyOfRange(f, 5, total - 1));
		}
		buf = Arrays.copyOfRange(buf, i, buf.length);
	}

	private void handle(byte addr, int cmd, byte[] data) throws IOException {
		switch (cmd) {
		case 0xF3: // link confirm, the connect message and heartbeat: result, then the serial number
			answer(addr, cmd, GxpDevice.concat(new byte[] { 0 }, data));
			break;
		case 0x57: // manual inventory: start flag, then antenna mask (4), 1, parameters
			inventory(data);
			break;
		case 0x41: // power query: result, power of antennas 1-8
			answer(addr, cmd, GxpDevice.concat(new byte[] { 0 }, power));
			break;
		case 0x52: // work-reader config
			workReader = data.clone();
			answer(addr, cmd, new byte[] { 0 });
			break;
		case 0x53: // work-reader query: result, parameter
			answer(addr, cmd, GxpDevice.concat(new byte[] { 0 }, workReader));
			break;
		case 0x63: // GPO config: port, level
			if (data[0] >= 1 && data[0] <= 4) {
				gpo[data[0]] = (byte) (data[1] != 0 ? 1 : 0);
			}
			answer(addr, cmd, new byte[] { 0 });
			break;
		case 0x64: // GPI query: port; answers result, port, level
			answer(addr, cmd, new byte[] { 0, data[0], data[0] >= 1 && data[0] <= 4 ? gpo[data[0]] : (byte) 0 });
			break;
		case 0xFE: // version query: result, version text
			answer(addr, cmd, GxpDevice.concat(new byte[] { 0 }, "STANDIN-1.0".getBytes("US-ASCII")));
			break;
		default:
			break;
		}
	}

	/** Not answered (the SDK sends it without waiting); a start runs until a stop. */
	private void inventory(byte[] data) {
		if (data[0] == 0) {
			rounds.stop();
			return;
		}
		int mask = data.length >= 5 ? (int) (((long) u16(data, 1) << 16) + u16(data, 3)) : 1;
		byte[] select = null;
		int tidWords = -1;
		int userPtr = 0;
		int userWords = -1;
		int p = 6;
		while (p < data.length) {
			switch (data[p++]) {
			case 0x01: // select: bank, bit pointer (2), bit count, mask
				select = Arrays.copyOfRange(data, p, p + 4 + ((data[p + 3] & 0xff) + 7) / 8);
				p += select.length;
				break;
			case 0x02: // TID: mode, words
				tidWords = data[p + 1] & 0xff;
				p += 2;
				break;
			case 0x03: // user data: word pointer (2), words
				userPtr = u16(data, p);
				userWords = data[p + 2] & 0xff;
				p += 3;
				break;
			default: // reserved data (word pointer, words), not reported
				p = data.length;
				break;
			}
		}
		List<Tag> tags = Tag.field(epcs);
		final byte[] sel = select;
		final int tw = tidWords;
		final int up = userPtr;
		final int uw = userWords;
		rounds.start(true, () -> {
			for (int ant = 1; ant <= 32; ant++) {
				if ((mask >> (ant - 1) & 1) == 0) {
					continue;
				}
				for (Tag t : tags) {
					if (!t.matches(sel)) {
						continue;
					}
					// EPC length (2), EPC, port, alarm, antenna, RSSI in tenths of dBm (2), read
					// result, then TID (bank 3) and user data (bank 4) blocks: bank, length (2), data
					ByteArrayOutputStream r = new ByteArrayOutputStream();
					byte[] epc = t.epc();
					r.write(epc.length >> 8);
					r.write(epc.length);
					r.write(epc);
					r.write(new byte[] { (byte) ant, 0, (byte) ant, (byte) 0xFD, (byte) 0x80, 0 });
					block(r, 3, tw < 0 ? null : t.read(2, 0, tw));
					block(r, 4, uw < 0 ? null : t.read(3, up, uw));
					answer((byte) 1, 0xA3, r.toByteArray());
				}
			}
		});
	}

	private static void block(ByteArrayOutputStream r, int bank, byte[] data) throws IOException {
		if (data != null) {
			r.write(bank);
			r.write(data.length >> 8);
			r.write(data.length);
			r.write(data);
		}
	}

	private void answer(byte addr, int cmd, byte[] data) throws IOException {
		byte[] f = new byte[6 + data.length];
		f[0] = (byte) 0xEA;
		f[1] = (byte) ((f.length - 3) >> 8);
		f[2] = (byte) (f.length - 3);
		f[3] = addr;
		f[4] = (byte) cmd;
		System.arraycopy(data, 0, f, 5, data.length);
		f[f.length - 1] = check(f, f.length - 1);
		send(f);
	}

	private static byte check(byte[] f, int len) {
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum += f[i] & 0xff;
		}
		return (byte) -sum;
	}

	private static int u16(byte[] b, int p) {
		return ((b[p] & 0xff) << 8) + (b[p + 1] & 0xff);
	}

	@Override
	protected void stop() {
		rounds.stop();
	}
}
