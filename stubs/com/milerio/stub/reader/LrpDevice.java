package com.milerio.stub.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * LRP link of the reader stand-in (a device, not rebuilt). Frames both ways: A0, length (the bytes
 * after it), address, command, data, check byte (the two's complement of the sum of all bytes
 * before it). Answers carry the request's address and command; a setting answers 0x10 (success).
 * The reader has two module groups of 8 antennas; the SDK picks the group (0x6C) and the antenna
 * in it (0x74), then runs one inventory round on it (0x8B): a record per tag, then the end record.
 * A GPI reads the level last set on the GPO of the same number, as if wired back. Unknown commands
 * get no answer.
 */
final class LrpDevice extends SumCheckedDevice {
	private static final byte OK = 0x10;
	/** Any code other than 0x10 is a failure to the SDK; this one is sent when no tag answered. */
	private static final byte NO_TAG = 0x36;

	private final byte[][] power = new byte[2][8];
	private final byte[] gpo = new byte[5];
	private int group;
	private int antenna;
	private byte fastTid;

	LrpDevice() {
		super(0xA0, 1);
		Arrays.fill(power[0], (byte) 30);
		Arrays.fill(power[1], (byte) 30);
	}

	@Override
	protected void handle(byte addr, int cmd, byte[] data) throws IOException {
		List<Tag> tags = Tag.field(epcs);
		switch (cmd) {
		case 0x75: // work antenna query: the connect message and heartbeat
			answer(addr, cmd, (byte) antenna);
			break;
		case 0x74: // work antenna config: antenna 0-7 of the group
			antenna = data[0];
			answer(addr, cmd, OK);
			break;
		case 0x6C: // module group config
			group = data[0] == 0 ? 0 : 1;
			answer(addr, cmd, OK);
			break;
		case 0x6D: // module group query
			answer(addr, cmd, (byte) group);
			break;
		case 0x76: // power config: one power per antenna of the group
			System.arraycopy(data, 0, power[group], 0, Math.min(8, data.length));
			answer(addr, cmd, OK);
			break;
		case 0x97: // power query: the group's 8 antennas
			answer(addr, cmd, power[group].clone());
			break;
		case 0x61: // GPO config: port, level
			if (data[0] >= 1 && data[0] <= 4) {
				gpo[data[0]] = (byte) (data[1] != 0 ? 1 : 0);
			}
			answer(addr, cmd, OK);
			break;
		case 0x60: // GPI query: levels of GPI 1-4
			answer(addr, cmd, Arrays.copyOfRange(gpo, 1, 5));
			break;
		case 0x8C: // fast TID config
		case 0x8D: // fast TID config, saved
			fastTid = data[0];
			answer(addr, cmd, OK);
			break;
		case 0x8E: // fast TID query: 0x8D when on
			answer(addr, cmd, fastTid);
			break;
		case 0x8B: // one inventory round on the work antenna: session, target, repeat
			for (Tag t : tags) {
				ByteArrayOutputStream r = new ByteArrayOutputStream();
				// frequency index in the high bits, antenna 0-3 in the low 2; antennas 4-7 set the
				// RSSI byte's high bit
				r.write(0x10 | (antenna & 3));
				r.write(t.pc());
				r.write(t.epc());
				r.write(0x50 | (antenna >= 4 ? 0x80 : 0));
				answer(addr, cmd, r.toByteArray());
			}
			// end record: antenna, read rate (2), total reads (4)
			answer(addr, cmd, new byte[] { (byte) antenna, 0, (byte) tags.size(), 0, 0, 0, (byte) tags.size() });
			break;
		case 0x81: // read: bank, word pointer, words, access password
			access(addr, cmd, tags, data, 0);
			break;
		case 0x94: // block write: access password, bank, word pointer, words, data
			access(addr, cmd, tags, data, data.length > 6 && data.length == 7 + 2 * (data[6] & 0xff) ? 4 : 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads or writes every tag in the field; one answer per tag: tag count (2), length of PC, EPC,
	 * CRC and read data, then those, then the read length in bytes (or the result 0x10 for a write),
	 * the antenna and the operation count.
	 */
	private void access(byte addr, int cmd, List<Tag> tags, byte[] data, int pwLen) throws IOException {
		int bank = data[pwLen];
		int ptr = data[pwLen + 1] & 0xff;
		int words = data[pwLen + 2] & 0xff;
		int count = 0;
		for (Tag t : tags) {
			byte[] read = null;
			if (cmd == 0x81) {
				read = t.read(bank, ptr, words);
				if (read == null) {
					continue;
				}
			} else if (!t.write(bank, ptr, Arrays.copyOfRange(data, pwLen + 3, pwLen + 3 + words * 2))) {
				continue;
			}
			byte[] epc = t.epc();
			int rl = read == null ? 0 : read.length;
			ByteArrayOutputStream r = new ByteArrayOutputStream();
			r.write(0);
			r.write(tags.size());
			r.write(4 + epc.length + rl);
			r.write(t.pc());
			r.write(epc);
			r.write(new byte[2]);
			if (read != null) {
				r.write(read);
			}
			r.write(read != null ? rl : OK);
			r.write(antenna);
			r.write(1);
			answer(addr, cmd, r.toByteArray());
			count++;
		}
		if (count == 0) {
			answer(addr, cmd, NO_TAG);
		}
	}
}
