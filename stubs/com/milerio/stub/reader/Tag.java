package com.milerio.stub.reader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One tag in the reader stand-in's field, made from an EPC it was started with: its memory banks
 * are kept for the life of the stand-in, so a write is seen by the next read on any link.
 * Banks: 0 reserved (8 bytes), 1 EPC (stored CRC, PC, EPC), 2 TID (12 bytes), 3 user (64 bytes).
 * Pointers and lengths are in 16-bit words. A locked bank refuses writes; a killed tag leaves
 * the field. As an ISO 18000-6B tag its ID is the EPC's first 8 bytes and its data area is the
 * user bank, addressed in bytes, each byte lockable.
 */
final class Tag {
	private static final Map<List<String>, List<Tag>> FIELDS = Collections.synchronizedMap(new IdentityHashMap<>());

	private final byte[][] banks = new byte[4][];
	private final boolean[] locked = new boolean[4];
	private final boolean[] locked6B = new boolean[64];

	private Tag(byte[] epc) {
		int words = (epc.length + 1) / 2;
		banks[0] = new byte[8];
		banks[1] = new byte[4 + words * 2];
		banks[1][2] = (byte) (words << 3);
		System.arraycopy(epc, 0, banks[1], 4, epc.length);
		// The TID is a fixed class and model, then the EPC's last 6 bytes as the serial.
		banks[2] = new byte[] { (byte) 0xE2, (byte) 0x80, 0x11, 0x05, 0x20, 0x00, 0, 0, 0, 0, 0, 0 };
		int n = Math.min(6, epc.length);
		System.arraycopy(epc, epc.length - n, banks[2], 12 - n, n);
		banks[3] = new byte[64];
	}

	/** The tags of one stand-in: the same list for every link it serves; a kill removes its tag. */
	static List<Tag> field(List<String> epcs) {
		synchronized (FIELDS) {
			List<Tag> tags = FIELDS.get(epcs);
			if (tags == null) {
				List<Tag> made = new ArrayList<>();
				for (String epc : epcs) {
					made.add(new Tag(hex(epc)));
				}
				tags = new CopyOnWriteArrayList<>(made);
				FIELDS.put(epcs, tags);
			}
			return tags;
		}
	}

	synchronized byte[] pc() {
		return new byte[] { banks[1][2], banks[1][3] };
	}

	/** The EPC as long as the PC's word count says. */
	synchronized byte[] epc() {
		int len = Math.min(((banks[1][2] & 0xff) >> 3) * 2, banks[1].length - 4);
		byte[] epc = new byte[len];
		System.arraycopy(banks[1], 4, epc, 0, len);
		return epc;
	}

	synchronized byte[] tid() {
		return banks[2].clone();
	}

	/** Words from ptr; 0 words reads to the bank's end. Null when out of the bank. */
	synchronized byte[] read(int bank, int ptr, int words) {
		if (bank < 0 || bank > 3) {
			return null;
		}
		byte[] b = banks[bank];
		int start = ptr * 2;
		int len = words == 0 ? b.length - start : words * 2;
		if (start < 0 || len < 0 || start + len > b.length) {
			return null;
		}
		byte[] data = new byte[len];
		System.arraycopy(b, start, data, 0, len);
		return data;
	}

	/** Writes from ptr; only the EPC bank grows. False when out of the bank or the bank is locked. */
	synchronized boolean write(int bank, int ptr, byte[] data) {
		if (bank < 0 || bank > 3 || ptr < 0 || locked[bank]) {
			return false;
		}
		int end = ptr * 2 + data.length;
		if (end > banks[bank].length) {
			if (bank != 1) {
				return false;
			}
			byte[] grown = new byte[end];
			System.arraycopy(banks[1], 0, grown, 0, banks[1].length);
			banks[1] = grown;
		}
		System.arraycopy(data, 0, banks[bank], ptr * 2, data.length);
		return true;
	}

	/**
	 * Locks the bank, or for an unlock tells whether the bank is unlocked: the stand-in's locks
	 * can't be undone, so an unlock of a locked bank is refused.
	 */
	synchronized boolean lock(int bank, boolean lock) {
		locked[bank] |= lock;
		return lock || !locked[bank];
	}

	synchronized boolean locked(int bank) {
		return bank >= 0 && bank <= 3 && locked[bank];
	}

	/** The 6B ID: the EPC's first 8 bytes, zero-padded. */
	synchronized byte[] uid6B() {
		return Arrays.copyOf(epc(), 8);
	}

	/** Bytes of the 6B data area (the user bank) from addr; null when out of it. */
	synchronized byte[] read6B(int addr, int len) {
		return addr < 0 || len < 0 || addr + len > banks[3].length ? null : Arrays.copyOfRange(banks[3], addr, addr + len);
	}

	/** Writes the 6B data area from addr; false when out of it or a byte is locked. */
	synchronized boolean write6B(int addr, byte[] data) {
		if (addr < 0 || addr + data.length > banks[3].length) {
			return false;
		}
		for (int i = 0; i < data.length; i++) {
			if (locked6B[addr + i]) {
				return false;
			}
		}
		System.arraycopy(data, 0, banks[3], addr, data.length);
		return true;
	}

	/** Locks one byte of the 6B data area; false when out of it. */
	synchronized boolean lock6B(int addr) {
		if (addr < 0 || addr >= locked6B.length) {
			return false;
		}
		locked6B[addr] = true;
		return true;
	}

	synchronized boolean locked6B(int addr) {
		return addr >= 0 && addr < locked6B.length && locked6B[addr];
	}

	/**
	 * The select block the SDK sends: bank, bit pointer (2 bytes), bit count, then the mask. A
	 * missing block selects every tag.
	 */
	synchronized boolean matches(byte[] select) {
		if (select == null || select.length < 4) {
			return true;
		}
		int bank = select[0] & 0xff;
		int ptr = Device.u16(select, 1);
		int bits = select[3] & 0xff;
		if (bank > 3 || select.length < 4 + (bits + 7) / 8 || ptr + bits > banks[bank].length * 8) {
			return false;
		}
		for (int i = 0; i < bits; i++) {
			int mine = banks[bank][(ptr + i) / 8] >> (7 - (ptr + i) % 8) & 1;
			int want = select[4 + i / 8] >> (7 - i % 8) & 1;
			if (mine != want) {
				return false;
			}
		}
		return true;
	}

	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
