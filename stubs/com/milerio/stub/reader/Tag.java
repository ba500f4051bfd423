package com.milerio.stub.reader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * One tag in the reader stand-in's field, made from an EPC it was started with: its memory banks
 * are kept for the life of the stand-in, so a write is seen by the next read on any link.
 * Banks: 0 reserved (8 bytes), 1 EPC (stored CRC, PC, EPC), 2 TID (12 bytes), 3 user (64 bytes).
 * Pointers and lengths are in 16-bit words.
 */
final class Tag {
	private static final Map<List<String>, List<Tag>> FIELDS = Collections.synchronizedMap(new IdentityHashMap<>());

	private final byte[][] banks = new byte[4][];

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

	/** The tags of one stand-in: the same list for every link it serves. */
	static List<Tag> field(List<String> epcs) {
		synchronized (FIELDS) {
			List<Tag> tags = FIELDS.get(epcs);
			if (tags == null) {
				tags = new ArrayList<>();
				for (String epc : epcs) {
					tags.add(new Tag(hex(epc)));
				}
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

	/** Writes from ptr; only the EPC bank grows. False when out of the bank. */
	synchronized boolean write(int bank, int ptr, byte[] data) {
		if (bank < 0 || bank > 3 || ptr < 0) {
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
	 * The select block the SDK sends: bank, bit pointer (2 bytes), bit count, then the mask. A
	 * missing block selects every tag.
	 */
	synchronized boolean matches(byte[] select) {
		if (select == null || select.length < 4) {
			return true;
		}
		int bank = select[0] & 0xff;
		int ptr = ((select[1] & 0xff) << 8) + (select[2] & 0xff);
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
