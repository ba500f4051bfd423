package com.milerio.stub.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * LRP link of the reader stand-in (a device, not rebuilt). Frames both ways: A0, length (the bytes
 * after it), address, command, data, check byte (the two's complement of the sum of all bytes
 * before it). Answers carry the request's address and command; a setting answers 0x10 (success).
 * The reader has two module groups of 8 antennas; the SDK picks the group (0x6C) and the antenna
 * in it (0x74), then runs one inventory round on it (0x8B): a record per tag, then the end record;
 * or it sends a fast inventory (0x8A) naming the group's antennas, with a record per tag on each
 * and an end record (total reads, milliseconds taken).
 * A GPI reads the level last set on the GPO of the same number, as if wired back. Settings (IP,
 * antenna detector, identifier, frequency, reader address, power) are kept and read back; a
 * restart (0x70, sent without waiting for an answer) puts the work antenna, group and EPC match
 * back and is not answered, since a stray answer would be taken for the next request's. The EPC
 * match (0x85) limits read, write, lock and kill to the tags with that EPC; without one they act
 * on every tag. Lock and kill answer one result byte (0x10 done); a write to a locked bank answers
 * LOCKED. 6B: each tag's UID is the EPC's first 8 bytes and its data the user bank; the access
 * answers give the antenna 1-based. Version 1.2; the return loss of a port is 10 dB plus its
 * 0-based number. The serial baud rate (0x71) takes codes 3 (38400) and 4 (115200). Unknown
 * commands get no answer.
 */
final class LrpDevice extends SumCheckedDevice {
	private static final byte OK = 0x10;
	/** Any code other than 0x10 is a failure to the SDK; this one is sent when no tag answered. */
	private static final byte NO_TAG = 0x36;
	/** Sent when the tags a write, unlock or 6B write would change are locked. */
	private static final byte LOCKED = 0x33;
	/** Sent for a parameter out of range. */
	private static final byte INVALID = 0x41;

	private final byte[][] power = new byte[2][8];
	private final byte[] gpo = new byte[5];
	private int group;
	private int antenna;
	private byte fastTid;
	private byte[] ip = new byte[12];
	private byte[] identifier = new byte[12];
	private byte[] frequency = { 1, 7, 59 };
	private byte antDetector;
	private byte address = 1;
	/** The EPC that read, write, lock and kill are limited to; null for every tag. */
	private byte[] match;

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
			answer(addr, cmd, data[0] >= 1 && data[0] <= 4 ? OK : INVALID);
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
				answer(addr, cmd, record(t, antenna));
			}
			// end record: antenna, read rate (2), total reads (4)
			answer(addr, cmd, new byte[] { (byte) antenna, 0, (byte) tags.size(), 0, 0, 0, (byte) tags.size() });
			break;
		case 0x8A: // fast inventory: 8 (antenna 0-7 or FF, rounds), 6 bytes, session, target, 4 bytes, repeat
			long start = System.currentTimeMillis();
			int reads = 0;
			for (int rep = 0; rep < data[28]; rep++) {
				for (int slot = 0; slot < 16; slot += 2) {
					for (int round = 0; data[slot] >= 0 && data[slot] < 8 && round < data[slot + 1]; round++) {
						for (Tag t : tags) {
							answer(addr, cmd, record(t, data[slot]));
							reads++;
						}
					}
				}
			}
			// end record: total reads (3), milliseconds taken (4)
			int ms = (int) Math.max(1, System.currentTimeMillis() - start);
			answer(addr, cmd, new byte[] { (byte) (reads >> 16), (byte) (reads >> 8), (byte) reads, (byte) (ms >> 24), (byte) (ms >> 16), (byte) (ms >> 8), (byte) ms });
			break;
		case 0x71: // serial baud rate: 3 (38400) or 4 (115200)
			answer(addr, cmd, data[0] == 3 || data[0] == 4 ? OK : INVALID);
			break;
		case 0x81: // read: bank, word pointer, words, access password
			access(addr, cmd, selected(tags), data, 0);
			break;
		case 0x94: // block write: access password, bank, word pointer, words, data
			access(addr, cmd, selected(tags), data, data.length > 6 && data.length == 7 + 2 * (data[6] & 0xff) ? 4 : 0);
			break;
		case 0x5C: // IP config: address, mask, gateway
			ip = Arrays.copyOf(data, 12);
			answer(addr, cmd, OK);
			break;
		case 0x5D: // IP query
			answer(addr, cmd, ip.clone());
			break;
		case 0x62: // antenna detector sensitivity config
			antDetector = data[0];
			answer(addr, cmd, OK);
			break;
		case 0x63: // antenna detector sensitivity query
			answer(addr, cmd, antDetector);
			break;
		case 0x66: // temporary power: one power for the group's antennas
			Arrays.fill(power[group], data[0]);
			answer(addr, cmd, OK);
			break;
		case 0x67: // identifier config: 12 bytes
			identifier = Arrays.copyOf(data, 12);
			answer(addr, cmd, OK);
			break;
		case 0x68: // identifier query
			answer(addr, cmd, identifier.clone());
			break;
		case 0x70: // restart
			antenna = 0;
			group = 0;
			match = null;
			break;
		case 0x72: // firmware version: the version is in bytes 2 and 3
			answer(addr, cmd, new byte[] { 0, 0, 1, 2, 0 });
			break;
		case 0x73: // reader address config
			address = data[0];
			answer(addr, cmd, OK);
			break;
		case 0x78: // frequency config: region, start and end index, or 04 and a custom band
			frequency = data.clone();
			answer(addr, cmd, OK);
			break;
		case 0x79: // frequency query
			answer(addr, cmd, frequency.clone());
			break;
		case 0x7E: // return loss of the work antenna
			answer(addr, cmd, (byte) (10 + group * 8 + antenna));
			break;
		case 0x83: // lock: [access password], bank (1 user, 2 TID, 3 EPC, 4-5 passwords), lock type
			lock(addr, cmd, selected(tags), data[data.length - 2], data[data.length - 1]);
			break;
		case 0x84: // kill: [kill password]
			List<Tag> killed = selected(tags);
			tags.removeAll(killed);
			answer(addr, cmd, killed.isEmpty() ? NO_TAG : OK);
			break;
		case 0x85: // EPC match: mode (0 set, 1 clear), EPC length, EPC
			match = data[0] == 0 ? Arrays.copyOfRange(data, 2, 2 + data[1]) : null;
			answer(addr, cmd, OK);
			break;
		case 0x86: // EPC match query: status (0 set), EPC length, EPC
			answer(addr, cmd, match == null ? new byte[] { 1, 0 } : concat(new byte[] { 0, (byte) match.length }, match));
			break;
		case 0xB0: // 6B inventory on the work antenna: a record per tag (antenna, UID), then the count
			for (Tag t : tags) {
				answer(addr, cmd, concat(new byte[] { (byte) antenna }, t.uid6B()));
			}
			answer(addr, cmd, (byte) antenna, (byte) tags.size());
			break;
		case 0xB1: // 6B read: UID, byte address, length
		case 0xB2: // 6B write: UID, byte address, length, data
		case 0xB3: // 6B lock: UID, byte address
		case 0xB4: // 6B lock query: UID, byte address
			access6B(addr, cmd, find6B(tags, data), data);
			break;
		default:
			break;
		}
	}

	/**
	 * A tag's inventory record: frequency index in the high bits and antenna 0-3 in the low 2,
	 * PC, EPC, RSSI (antennas 4-7 set its high bit).
	 */
	private static byte[] record(Tag t, int ant) {
		byte[] head = concat(new byte[] { (byte) (0x10 | (ant & 3)) }, t.pc());
		return concat(concat(head, t.epc()), new byte[] { (byte) (0x50 | (ant >= 4 ? 0x80 : 0)) });
	}

	private List<Tag> selected(List<Tag> tags) {
		List<Tag> sel = new ArrayList<>();
		for (Tag t : tags) {
			if (match == null || Arrays.equals(match, t.epc())) {
				sel.add(t);
			}
		}
		return sel;
	}

	/** Lock types 1 and 3 lock the bank; unlocking a locked bank is refused. */
	private void lock(byte addr, int cmd, List<Tag> tags, byte mem, byte type) throws IOException {
		int bank = mem >= 1 && mem <= 3 ? 4 - mem : 0;
		byte result = tags.isEmpty() ? NO_TAG : OK;
		for (Tag t : tags) {
			if (!t.lock(bank, (type & 1) != 0)) {
				result = LOCKED;
			}
		}
		answer(addr, cmd, result);
	}

	private static Tag find6B(List<Tag> tags, byte[] data) {
		for (Tag t : tags) {
			if (data.length >= 9 && Arrays.equals(t.uid6B(), Arrays.copyOf(data, 8))) {
				return t;
			}
		}
		return null;
	}

	/** Answers antenna (1-based) and the data, the length written or the lock state; or an error. */
	private void access6B(byte addr, int cmd, Tag t, byte[] data) throws IOException {
		byte ant = (byte) (antenna + 1);
		int at = data.length > 8 ? data[8] & 0xff : 0;
		int len = data.length > 9 ? data[9] & 0xff : 0;
		byte[] read = t == null || cmd != 0xB1 ? null : t.read6B(at, len);
		if (t == null || cmd == 0xB1 && read == null || cmd == 0xB3 && !t.lock6B(at)) {
			answer(addr, cmd, NO_TAG);
		} else if (cmd == 0xB1) {
			answer(addr, cmd, concat(new byte[] { ant }, read));
		} else if (cmd == 0xB2) {
			boolean ok = data.length >= 10 + len && t.write6B(at, Arrays.copyOfRange(data, 10, 10 + len));
			answer(addr, cmd, ok ? new byte[] { ant, (byte) len } : new byte[] { t.read6B(at, len) != null ? LOCKED : NO_TAG });
		} else {
			answer(addr, cmd, ant, (byte) (t.locked6B(at) ? 1 : 0));
		}
	}

	/**
	 * Reads or writes each tag given; one answer per tag: tag count (2), length of PC, EPC,
	 * CRC and read data, then those, then the read length in bytes (or the result 0x10 for a write),
	 * the antenna and the operation count.
	 */
	private void access(byte addr, int cmd, List<Tag> tags, byte[] data, int pwLen) throws IOException {
		int bank = data[pwLen];
		int ptr = data[pwLen + 1] & 0xff;
		int words = data[pwLen + 2] & 0xff;
		int count = 0;
		boolean locked = false;
		for (Tag t : tags) {
			byte[] read = null;
			if (cmd == 0x81) {
				read = t.read(bank, ptr, words);
				if (read == null) {
					continue;
				}
			} else if (!t.write(bank, ptr, Arrays.copyOfRange(data, pwLen + 3, pwLen + 3 + words * 2))) {
				locked |= t.locked(bank);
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
			answer(addr, cmd, locked ? LOCKED : NO_TAG);
		}
	}
}
