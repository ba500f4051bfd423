package com.milerio.stub.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Inventory parts the reader stand-in's protocols share: the parameters GXP, CRP and GRP append to
 * an inventory start and the tag reports they ask for, and the round over the antennas of a mask.
 * Parameters: an id, then its fields; an id not known ends them.
 */
final class Inventory {
	interface Report {
		void send(int ant, Tag t) throws IOException;
	}

	/** The select block (bank, bit pointer (2), bit count, mask); null selects every tag. */
	byte[] select;
	private int tidWords = -1;
	private int userPtr;
	private int userWords = -1;

	/**
	 * Reads the parameters from p on: 01 select, 02 TID (mode, words), 03 user data (word pointer
	 * (2), words). With selectLength (GXP, CRP) the select block has its length (2) before it, else
	 * (GRP) its bit count gives its length. With reserved (GXP) 04 reserved data (word pointer (2),
	 * words; not reported) and 0A extended antennas (2) are known too.
	 */
	Inventory(byte[] body, int p, boolean selectLength, boolean reserved) {
		while (p < body.length) {
			switch (body[p++]) {
			case 0x01:
				if (selectLength) {
					select = Arrays.copyOfRange(body, p + 2, p + 2 + Device.u16(body, p));
					p += 2;
				} else {
					select = Arrays.copyOfRange(body, p, p + 4 + ((body[p + 3] & 0xff) + 7) / 8);
				}
				p += select.length;
				break;
			case 0x02:
				tidWords = body[p + 1] & 0xff;
				p += 2;
				break;
			case 0x03:
				userPtr = Device.u16(body, p);
				userWords = body[p + 2] & 0xff;
				p += 3;
				break;
			case 0x04:
				p = reserved ? p + 3 : body.length;
				break;
			case 0x0A:
				p = reserved ? p + 2 : body.length;
				break;
			default:
				p = body.length;
				break;
			}
		}
	}

	/**
	 * A tag report of GXP, CRP and GRP: EPC length (2), EPC, the protocol's fields, then the TID
	 * (3) and user data (4) blocks asked for: id, length (2), data.
	 */
	byte[] report(Tag t, byte[] fields) throws IOException {
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		byte[] epc = t.epc();
		r.write(epc.length >> 8);
		r.write(epc.length);
		r.write(epc);
		r.write(fields);
		block(r, 3, tidWords < 0 ? null : t.read(2, 0, tidWords));
		block(r, 4, userWords < 0 ? null : t.read(3, userPtr, userWords));
		return r.toByteArray();
	}

	private static void block(ByteArrayOutputStream r, int id, byte[] data) throws IOException {
		if (data != null) {
			r.write(id);
			r.write(data.length >> 8);
			r.write(data.length);
			r.write(data);
		}
	}

	/** One round: each tag the select block matches, on each antenna (1-32) of the mask. */
	static void round(int mask, byte[] select, List<Tag> tags, Report report) throws IOException {
		for (int ant = 1; ant <= 32; ant++) {
			if ((mask >> (ant - 1) & 1) == 0) {
				continue;
			}
			for (Tag t : tags) {
				if (t.matches(select)) {
					report.send(ant, t);
				}
			}
		}
	}
}
