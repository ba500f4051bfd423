package com.milerio.stub.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * GXP link of the reader stand-in (a device, not rebuilt). Frames both ways: 5A 00 01, type (2
 * bytes; bit 0x20 of the first marks RS485 and adds an address byte after the type), body length
 * (2), body, CRC-16/XMODEM (2, high byte first) over everything after 5A. Each request is answered
 * with its own type, computed from the request and the settings it keeps (baud rate, IP, RS485,
 * frequency band and channels, power, baseband, GPO, GPI triggers, RF carriers, Wiegand output,
 * tag report repeat time and RSSI); tags are pushed as type 0x1200, 6B tags as 0x1220. A GPI reads
 * the level last set on the GPO of the same number, as if wired back, and a change of it fires a
 * GPI trigger set on it (0x1100 start, 0x1101 stop). Unknown types get no answer. CrpDevice is
 * this link with CRP's head, antenna mask and messages.
 */
class GxpDevice extends Device {
	/** The bytes before the type. */
	private final byte[] head;
	/** The antenna mask's length at the start of an inventory or write. */
	private final int maskBytes;
	/** Whether inventory parameters 04 (reserved data) and 0A (extended antennas) are known. */
	private final boolean reserved;
	private byte[] buf = new byte[0];
	private final Rounds rounds = new Rounds();
	private final Map<Integer, Byte> power = new TreeMap<>();
	private final byte[] gpo = new byte[5];
	private byte[] baseband = { 0, 4, 1, 0 };
	/** The reader's name and when it (re)started, for the reader info. */
	private final String name;
	private volatile long started = System.currentTimeMillis();
	private byte baud = 2;
	/** RS485 address and baud rate code. */
	private byte[] rs485 = { 1, 2 };
	/** IP, subnet, gateway. */
	private final byte[] ip = new byte[12];
	private byte[] band = { 3 };
	private byte[] frequency = { 1 };
	/** Wiegand output: enable, format, content. */
	private byte[] wiegand = new byte[3];
	/** Tag report: repeat time (2), RSSI. */
	private final byte[] tagReport = new byte[3];
	/** The antennas (a mask) with their RF carrier on. */
	private int carrier;
	/**
	 * Per GPI 1-4: the trigger's start and stop conditions and stop time (2, high byte first), and
	 * whether it has started.
	 */
	private final byte[][] triggers = new byte[5][];
	private final boolean[] triggered = new boolean[5];

	GxpDevice() {
		this(new byte[] { 0x5A, 0, 1 }, 4, true, "GXP");
	}

	GxpDevice(byte[] head, int maskBytes, boolean reserved, String name) {
		this.head = head;
		this.maskBytes = maskBytes;
		this.reserved = reserved;
		this.name = name;
		for (int ant = 1; ant <= 4; ant++) {
			power.put(ant, (byte) 30);
		}
	}

	@Override
	protected void receive(byte[] data) throws IOException {
		buf = concat(buf, data);
		int h = head.length;
		int i = 0;
		while (buf.length - i >= h + 6) {
			if (!Arrays.equals(buf, i, i + h, head, 0, h)) {
				i++;
				continue;
			}
			int addr = (buf[i + h] & 0x20) != 0 ? 1 : 0;
			if (buf.length - i < h + 6 + addr) {
				break;
			}
			int total = h + 6 + addr + u16(buf, i + h + 2 + addr);
			if (buf.length - i < total) {
				break;
			}
			byte[] f = Arrays.copyOfRange(buf, i, i + total);
			if (crc16(f, 1, total - 3, 0x1021) != u16(f, total - 2)) {
				i++;
				continue;
			}
			i += total;
			handle(type(f), f, addr, Arrays.copyOfRange(f, h + 4 + addr, total - 2));
		}
		buf = Arrays.copyOfRange(buf, i, buf.length);
	}

	void handle(int type, byte[] f, int addr, byte[] body) throws IOException {
		List<Tag> tags = Tag.field(epcs);
		switch (type) {
		case 0x100: // reader info and firmware version: version (4), name length (2), name, seconds up (4)
			answer(f, addr, ByteBuffer.allocate(10 + name.length()).put(new byte[] { 1, 0, 1, 0 })
					.putShort((short) name.length()).put(name.getBytes(StandardCharsets.US_ASCII))
					.putInt((int) ((System.currentTimeMillis() - started) / 1000)).array());
			break;
		case 0x102: // serial baud rate config: code 0-4 (9600 to 460800)
			baud = body[0];
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x103: // serial baud rate query
			answer(f, addr, new byte[] { baud });
			break;
		case 0x104: // IP config: GXP 01, then 01 IP, 02 subnet, 03 gateway; CRP IP, subnet, gateway
			for (int k = 0; k < 3; k++) {
				System.arraycopy(body, body.length == 16 ? 2 + 5 * k : 4 * k, ip, 4 * k, 4);
			}
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x105: // IP query: IP, subnet, gateway
			answer(f, addr, ip.clone());
			break;
		case 0x10F: // restart: the inventory stops, the settings stay
			rounds.stop();
			started = System.currentTimeMillis();
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x115: // RS485 config: address, 1, baud rate code
			rs485 = new byte[] { body[0], body[2] };
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x116: // RS485 query: address, baud rate code
			answer(f, addr, rs485.clone());
			break;
		case 0x11F: // buzzer: ring, loop
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x10D: // Wiegand config: enable, format, content
			wiegand = Arrays.copyOf(body, 3);
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x10E: // Wiegand query
			answer(f, addr, wiegand.clone());
			break;
		case 0x200: // RFID capability: the connect message and heartbeat
			answer(f, addr, new byte[] { 0, 33, 4, 0, 2, 1, 2, 0, 1, 0 });
			break;
		case 0x112: // keep-alive: the serial number comes back
			answer(f, addr, body);
			break;
		case 0x201: // power config: antenna, power pairs
			for (int p = 0; p + 1 < body.length; p += 2) {
				power.put(body[p] & 0xff, body[p + 1]);
			}
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x202: // power query
			ByteArrayOutputStream pw = new ByteArrayOutputStream();
			for (Map.Entry<Integer, Byte> e : power.entrySet()) {
				pw.write(e.getKey());
				pw.write(e.getValue());
			}
			answer(f, addr, pw.toByteArray());
			break;
		case 0x203: // frequency band config: code (0-4, CRP FF and the custom band)
			band = body.clone();
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x204: // frequency band query
			answer(f, addr, band.clone());
			break;
		case 0x205: // frequency config: 1 automatic, or 0, then 01, channel count (2), channels
			frequency = concat(new byte[] { body[0] }, Arrays.copyOfRange(body, Math.min(4, body.length), body.length));
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x206: // frequency query: 1 automatic or 0, then the channels
			answer(f, addr, frequency.clone());
			break;
		case 0x109: // GPO config: port, level pairs for ports 1-4; a trigger set on a GPI may fire
			byte[] was = gpo.clone();
			for (int p = 0; p + 1 < body.length; p += 2) {
				if (body[p] >= 1 && body[p] <= 4) {
					gpo[body[p]] = (byte) (body[p + 1] != 0 ? 1 : 0);
				}
			}
			answer(f, addr, new byte[] { 0 });
			for (int port = 1; port <= 4; port++) {
				if (gpo[port] != was[port]) {
					trigger(f, addr, port, tags);
				}
			}
			break;
		case 0x10A: // GPI query: port, level pairs
			answer(f, addr, new byte[] { 1, gpo[1], 2, gpo[2], 3, gpo[3], 4, gpo[4] });
			break;
		case 0x10B: // GPI trigger config: GPI (0 = GPI1), start, message length (2), message, stop, stop time (2)
			boolean known = body[0] >= 0 && body[0] < 4;
			if (known) {
				int n = body.length;
				triggers[body[0] + 1] = new byte[] { body[1], body[n - 3], body[n - 2], body[n - 1] };
			}
			answer(f, addr, new byte[] { (byte) (known ? 0 : 1) });
			break;
		case 0x20B: // EPC baseband config: parameter code (1 rate, 2 Q, 3 session, 4 flag), value pairs
			for (int p = 0; p + 1 < body.length; p += 2) {
				if (body[p] >= 1 && body[p] <= 4) {
					baseband[body[p] - 1] = body[p + 1];
				}
			}
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x20C: // EPC baseband query: rate, Q, session, flag
			answer(f, addr, baseband.clone());
			break;
		case 0x209: // tag report config: 01 repeat time (2), 02 RSSI
			for (int p = 0; p + 1 < body.length; p += body[p] == 1 ? 3 : 2) {
				if (body[p] == 1) {
					tagReport[0] = body[p + 1];
					tagReport[1] = body[p + 2];
				} else if (body[p] == 2) {
					tagReport[2] = body[p + 1];
				}
			}
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x20A: // tag report query: repeat time (2), RSSI
			answer(f, addr, tagReport.clone());
			break;
		case 0x210: // inventory: antenna mask (4), loop flag, then parameters
			answer(f, addr, new byte[] { 0 });
			inventory(f, addr, body, tags);
			break;
		case 0x2FF: // stop
			rounds.stop();
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x211: // write: antenna mask (4), bank, word pointer (2), byte count (2), data, parameters
			write(f, addr, body, tags);
			break;
		case 0x212: // lock: antenna, memory (kill/access password, EPC, TID, user), type, select, 02 password (4)
			lock(f, addr, body, tags);
			break;
		case 0x213: // kill: antenna, kill password (4), select; the tags it kills leave the field
			byte[] select = select(body, 5);
			boolean killed = false;
			for (Tag t : tags) {
				if (t.matches(select) && Arrays.equals(t.read(0, 0, 2), Arrays.copyOfRange(body, 1, 5))) {
					killed |= tags.remove(t);
				}
			}
			answer(f, addr, new byte[] { (byte) (killed ? 0 : 1) });
			break;
		case 0x240: // 6B inventory: antenna mask, loop flag (CRP: 1), then 01 01, start address, length
			answer(f, addr, new byte[] { 0 });
			inventory6B(f, addr, body, tags);
			break;
		case 0x241: // 6B write, 0x242 6B lock, 0x243 6B lock query: 6B ID (8), address, ...
		case 0x242:
		case 0x243:
			access6B(type, f, addr, body, tags);
			break;
		case 0x400: // firmware upgrade packet: serial number (4), data
		case 0x401: // baseband upgrade packet
			answer(f, addr, new byte[] { body[0], body[1], body[2], body[3], 0 });
			break;
		case 0x500: // RF carrier: antenna mask, state (0 off)
			carrier = body[maskBytes] != 0 ? carrier | mask(body) : carrier & ~mask(body);
			answer(f, addr, new byte[] { 0 });
			break;
		case 0x505: // standing wave of the first antenna with its carrier on (else antenna 1): forward, backward
			int fwd = power.getOrDefault(carrier == 0 ? 1 : Integer.numberOfTrailingZeros(carrier) + 1, (byte) 30) * 6;
			// the backward reading is 88 counts (a 20 dB return loss at 4.4 counts a dB) below
			answer(f, addr, new byte[] { (byte) fwd, (byte) (fwd - 88) });
			break;
		default:
			break;
		}
	}

	private void inventory(byte[] f, int addr, byte[] body, List<Tag> tags) {
		int mask = mask(body);
		boolean loop = body[maskBytes] == 1;
		Inventory params = new Inventory(body, maskBytes + 1, true, reserved);
		rounds.start(loop, () -> Inventory.round(mask, params.select, tags, (ant, t) -> {
			// EPC length (2), EPC, PC, antenna, RSSI (2), TID and user data blocks
			byte[] fields = concat(t.pc(), new byte[] { (byte) ant, 0x01, 0x2A });
			send(frame(0x1200, addr, f, params.report(t, fields)));
		}));
	}

	private void inventory6B(byte[] f, int addr, byte[] body, List<Tag> tags) {
		int mask = mask(body);
		int p = maskBytes + 3;
		boolean data = body.length >= p + 2;
		rounds.start(body[maskBytes] == 1, () -> Inventory.round(mask, null, tags, (ant, t) -> {
			// 6B ID (8), antenna, 01 RSSI, then 03 length and the data asked for, or 02 1 (read failed)
			byte[] report = concat(t.uid6B(), new byte[] { (byte) ant, 0x01, 0x2A });
			byte[] read = data ? t.read6B(body[p] & 0xff, body[p + 1] & 0xff) : null;
			if (data) {
				report = concat(report, read == null ? new byte[] { 2, 1 } : concat(new byte[] { 3, body[p + 1] }, read));
			}
			send(frame(0x1220, addr, f, report));
		}));
	}

	/**
	 * 6B write (address, length, data), lock (address) and lock query (address) of the tag with
	 * this ID, answered with antenna 1 and the bytes written, the lock status (0 locked, FF not
	 * done) or the lock state (0 unlocked, 1 locked); antenna 0 and length 0 or status FE when no
	 * tag has the ID or the write is refused.
	 */
	private void access6B(int type, byte[] f, int addr, byte[] body, List<Tag> tags) throws IOException {
		Tag tag = null;
		for (Tag t : tags) {
			if (Arrays.equals(t.uid6B(), Arrays.copyOf(body, 8))) {
				tag = t;
			}
		}
		int a = body[8] & 0xff;
		byte[] reply;
		if (type == 0x241) {
			boolean written = tag != null && tag.write6B(a, Arrays.copyOfRange(body, 10, 10 + (body[9] & 0xff)));
			reply = written ? new byte[] { 1, body[9] } : new byte[] { 0, 0 };
		} else if (tag == null) {
			reply = new byte[] { 0, (byte) 0xFE };
		} else {
			reply = new byte[] { 1, (byte) (type == 0x242 ? (tag.lock6B(a) ? 0 : 0xFF) : (tag.locked6B(a) ? 1 : 0)) };
		}
		answer(f, addr, reply);
	}

	private void write(byte[] f, int addr, byte[] body, List<Tag> tags) throws IOException {
		int bank = body[maskBytes];
		int ptr = u16(body, maskBytes + 1);
		int len = u16(body, maskBytes + 3);
		byte[] data = Arrays.copyOfRange(body, maskBytes + 5, maskBytes + 5 + len);
		byte[] select = select(body, maskBytes + 5 + len);
		boolean written = false;
		for (Tag t : tags) {
			if (t.matches(select)) {
				written |= t.write(bank, ptr, data);
			}
		}
		answer(f, addr, new byte[] { (byte) (written ? 0 : 1) });
	}

	/**
	 * Lock (type 1 or 3) or unlock (0 or 2) of a bank of the selected tags whose access password
	 * the request gives (none: zeros); the stand-in's locks are permanent, so an unlock only
	 * succeeds on an unlocked bank.
	 */
	private void lock(byte[] f, int addr, byte[] body, List<Tag> tags) throws IOException {
		int bank = Math.max(body[1] - 1, 0);
		byte[] select = select(body, 3);
		int p = select == null ? 3 : 6 + select.length;
		byte[] password = p + 5 <= body.length && body[p] == 0x02 ? Arrays.copyOfRange(body, p + 1, p + 5) : new byte[4];
		boolean done = false;
		for (Tag t : tags) {
			if (t.matches(select) && Arrays.equals(t.read(0, 2, 2), password)) {
				done |= t.lock(bank, body[2] % 2 == 1);
			}
		}
		answer(f, addr, new byte[] { (byte) (done ? 0 : 1) });
	}

	/** The select parameter at p (01, length (2), block); null when there is none. */
	private static byte[] select(byte[] body, int p) {
		return p + 3 <= body.length && body[p] == 0x01 ? Arrays.copyOfRange(body, p + 3, p + 3 + u16(body, p + 1)) : null;
	}

	/**
	 * A change of the level of GPI port (1-4): a trigger set on it whose start condition (1 low,
	 * 2 high, 3 rising, 4 falling, 5 any edge) the change meets starts a looping inventory on
	 * antenna 1, one whose stop condition (1-4 as for the start; 0 hold) it meets stops it; stop
	 * condition 5 (delay) stops it the stop time, in milliseconds, after the start. Each is reported
	 * (0x1100 start, 0x1101 stop): GPI (0 = GPI1), level, time (UTC seconds, microseconds).
	 */
	private void trigger(byte[] f, int addr, int port, List<Tag> tags) throws IOException {
		byte[] t = triggers[port];
		int level = gpo[port];
		if (t == null) {
			return;
		}
		int condition = t[triggered[port] ? 1 : 0];
		if (!(condition >= 1 && condition <= 4 && (condition == 2 || condition == 3) == (level == 1)
				|| !triggered[port] && condition == 5)) {
			return;
		}
		triggered[port] = !triggered[port];
		if (triggered[port]) {
			send(frame(0x1100, addr, f, gpiReport(port)));
			byte[] antenna1 = new byte[maskBytes + 1];
			antenna1[maskBytes - 1] = 1;
			antenna1[maskBytes] = 1;
			inventory(f, addr, antenna1, tags);
			if (t[1] == 5) {
				Thread stop = new Thread(() -> {
					try {
						Thread.sleep(u16(t, 2));
						if (triggered[port]) {
							triggered[port] = false;
							stopTriggered(f, addr, port);
						}
					} catch (IOException | InterruptedException e) {
						// link closed
					}
				}, "stand-in GPI delay");
				stop.setDaemon(true);
				stop.start();
			}
		} else {
			stopTriggered(f, addr, port);
		}
	}

	/** Stops the inventory a trigger on GPI port started and reports 0x1101. */
	private void stopTriggered(byte[] f, int addr, int port) throws IOException {
		rounds.stop();
		send(frame(0x1101, addr, f, gpiReport(port)));
	}

	/** A GPI trigger's report: GPI (0 = GPI1), level, time (UTC seconds, microseconds). */
	private byte[] gpiReport(int port) {
		long now = System.currentTimeMillis();
		return ByteBuffer.allocate(10).put((byte) (port - 1)).put(gpo[port]).putInt((int) (now / 1000))
				.putInt((int) (now % 1000 * 1000)).array();
	}

	/** The antenna mask at the start of an inventory, high byte first. */
	private int mask(byte[] body) {
		int mask = 0;
		for (int k = 0; k < maskBytes; k++) {
			mask = mask << 8 | body[k] & 0xff;
		}
		return mask;
	}

	private int type(byte[] f) {
		return ((f[head.length] & 0x1f) << 8) + (f[head.length + 1] & 0xff);
	}

	void answer(byte[] request, int addr, byte[] body) throws IOException {
		send(frame(type(request), addr, request, body));
	}

	/** A frame of this type, RS485 with the request's address when the request was. */
	private byte[] frame(int type, int addr, byte[] request, byte[] body) {
		int h = head.length;
		byte[] f = new byte[h + 6 + addr + body.length];
		System.arraycopy(head, 0, f, 0, h);
		f[h] = (byte) ((type >> 8) | (addr == 1 ? 0x20 : 0));
		f[h + 1] = (byte) type;
		if (addr == 1) {
			f[h + 2] = request[h + 2];
		}
		f[h + 2 + addr] = (byte) (body.length >> 8);
		f[h + 3 + addr] = (byte) body.length;
		System.arraycopy(body, 0, f, h + 4 + addr, body.length);
		int crc = crc16(f, 1, f.length - 3, 0x1021);
		f[f.length - 2] = (byte) (crc >> 8);
		f[f.length - 1] = (byte) crc;
		return f;
	}

	@Override
	protected void stop() {
		rounds.stop();
	}
}
