package com.milerio.stub.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GRP link of the reader stand-in (a device, not rebuilt): a gate's controller as CommonReader
 * (SimplReader) and CommonGate talk to it. Frames both ways: EA, length (2 bytes, the bytes after
 * it), address, command, data, check byte (the two's complement of the sum of all bytes before
 * it). Answers carry the request's address and command, and their data starts with the result
 * byte (0 = success). Tags are pushed as command 0xA3. A GPI reads the level last set on the GPO
 * of the same number, as if wired back, and a GPI trigger set on that port reports the change
 * (0x67). Settings are kept and read back after the result byte. The built-in reader modules
 * answer the frames passed through 0xA1 (data: module protocol 1 CRP, 2 LRP, 3 RRP, 4 GXP, module
 * address, 2 zero bytes, the frame) as the module of that protocol does, each of its answers and
 * tag reports wrapped the same way. The smart cabinet reports tags as 0xA4 per inventory port,
 * and buffer mode uploads the field's tags as records (0x60), the next one after each
 * acknowledgement. A second into a manual inventory a person passes through the gate
 * ({@link #pass}). The tag library keeps the tags added (0xB0) by EPC until they are deleted or
 * cleaned; an update or delete of an EPC it does not hold fails (result 1). A switch of angle
 * (0x97) reports its end (0x98) at once. Unknown commands get no answer; {@link #handle} has one
 * case per command.
 */
final class GrpDevice extends SumCheckedDevice {
	private static final String[] MODULES = { null, "CRP", "LRP", "RRP", "GXP" };
	/**
	 * What the controller holds until the SDK sets it: MAC, IP parameters, module type (LRP),
	 * reader client (off), device ID, in/out direction, and for its LRP modules (trigger frame
	 * codes 3 and 4) its own manual inventory frame.
	 */
	private static final Map<Integer, byte[]> DEFAULTS = new HashMap<>();

	static {
		DEFAULTS.put(0xF4, new byte[] { 2, 0, 0, 0, 0, 1 });
		DEFAULTS.put(0xF6, new byte[] { 127, 0, 0, 1, (byte) 255, 0, 0, 0, 127, 0, 0, 1, 0, 0 });
		DEFAULTS.put(0xF9, new byte[] { 2 });
		DEFAULTS.put(0x61, new byte[] { 2 });
		DEFAULTS.put(0x95, new byte[] { 0, 0, 0, 1 });
		DEFAULTS.put(0x99, new byte[] { 0 });
		byte[] manual = { (byte) 0xEA, 0, 4, 1, 0x57, 1, 0 };
		manual[6] = check(manual, 6);
		DEFAULTS.put(0x6803, concat(new byte[] { 3 }, manual));
		DEFAULTS.put(0x6804, concat(new byte[] { 4 }, manual));
	}

	private final Rounds rounds = new Rounds();
	private final byte[] power = { 30, 30, 30, 30, 30, 30, 30, 30 };
	private final byte[] gpo = new byte[5];
	/**
	 * Work-reader parameter: byte 1 enables built-in reader 1, byte 2 reader 2; bytes 3-6 are
	 * reader 1's antenna slots and 7-10 reader 2's (an antenna index 0-3, or 255 for none).
	 */
	private byte[] workReader = { 0, 1, 0, 0, -1, -1, -1, 0, -1, -1, -1 };
	/** Settings written whole and read back, by command, or by command << 8 and their key byte. */
	private final Map<Integer, byte[]> kept = new HashMap<>();
	/** Built-in reader modules by protocol << 8 and address, made at their first frame. */
	private final Map<Integer, Device> modules = new HashMap<>();
	private final Rounds cabinet = new Rounds();
	/** Tag library: TID length, TID and status of each tag added, by its EPC. */
	private final Map<ByteBuffer, byte[]> library = new HashMap<>();
	/** Trigger in/out: the direction of IOs 1-4. */
	private final byte[] inOut = new byte[4];
	/** People count: passes, in, out, display mode. */
	private final int[] people = new int[4];
	private long utcOffset;
	private boolean bufferMode;
	/** Buffer-mode records not yet acknowledged: the field's tags, as if read while offline. */
	private List<Tag> records;

	GrpDevice() {
		super(0xEA, 2);
	}

	@Override
	protected void handle(byte addr, int cmd, byte[] data) throws IOException {
		switch (cmd) {
		case 0xF3: // link confirm, the connect message and heartbeat: result, then the serial number
			answer(addr, cmd, concat(new byte[] { 0 }, data));
			break;
		case 0x57: // manual inventory: start flag, then antenna mask (4), 1, parameters
			inventory(data);
			break;
		case 0x41: // power query: result, power of antennas 1-8
			answer(addr, cmd, concat(new byte[] { 0 }, power));
			break;
		case 0x52: // work-reader config
			workReader = data.clone();
			answer(addr, cmd, new byte[] { 0 });
			break;
		case 0x53: // work-reader query: result, parameter
			answer(addr, cmd, concat(new byte[] { 0 }, workReader));
			break;
		case 0x63: // GPO config: port, level
			boolean changed = false;
			if (data[0] >= 1 && data[0] <= 4) {
				changed = gpo[data[0]] != (data[1] != 0 ? 1 : 0);
				gpo[data[0]] = (byte) (data[1] != 0 ? 1 : 0);
			}
			answer(addr, cmd, new byte[] { 0 });
			if (changed && kept.containsKey(0x6500 | data[0])) {
				// the GPI wired back has a trigger: port, action (0 pulled in, 1 released), edge
				// (0 rising, 1 falling), time
				byte up = gpo[data[0]];
				answer(addr, 0x67, concat(new byte[] { data[0], (byte) (1 - up), (byte) (1 - up) }, utc()));
			}
			break;
		case 0x64: // GPI query: port; answers result, port, level
			answer(addr, cmd, new byte[] { 0, data[0], data[0] >= 1 && data[0] <= 4 ? gpo[data[0]] : (byte) 0 });
			break;
		case 0xFE: // version query: result, version text
			answer(addr, cmd, concat(new byte[] { 0 }, "STANDIN-1.0".getBytes("US-ASCII")));
			break;
		case 0xED: // hardware version query: result, version text
			answer(addr, cmd, concat(new byte[] { 0 }, "STANDIN-HW-1.0".getBytes("US-ASCII")));
			break;
		case 0xB0: // tag add: EPC length, EPC, TID length, TID, status; kept by EPC; fails (1) when the lengths don't fit
			int tidAt = 1 + (data[0] & 0xff);
			boolean fits = tidAt < data.length && data.length == tidAt + 2 + (data[tidAt] & 0xff);
			if (fits) {
				library.put(ByteBuffer.wrap(Arrays.copyOfRange(data, 1, tidAt)), Arrays.copyOfRange(data, tidAt, data.length));
			}
			answer(addr, cmd, new byte[] { (byte) (fits ? 0 : 1) });
			break;
		case 0xB1: // tag update: flag, EPC length, EPC, status; the kept tag takes the status, fails (1) when none has that EPC
			byte[] entry = library.get(ByteBuffer.wrap(data, 2, data[1] & 0xff).slice());
			if (entry != null) {
				entry[entry.length - 1] = data[data.length - 1];
			}
			answer(addr, cmd, new byte[] { (byte) (entry != null ? 0 : 1) });
			break;
		case 0xB2: // tag delete: flag, EPC length, EPC; fails (1) when no kept tag has that EPC
			answer(addr, cmd, new byte[] { (byte) (library.remove(ByteBuffer.wrap(data, 2, data[1] & 0xff).slice()) != null ? 0 : 1) });
			break;
		case 0xB3: // tag clean: the kept tags are dropped
			library.clear();
			answer(addr, cmd, new byte[] { 0 });
			break;
		case 0x6C: // trigger in/out config: for each IO, a flag (0 sets) and its direction
			for (int k = 0; k < inOut.length && 2 * k + 1 < data.length; k++) {
				if (data[2 * k] == 0) {
					inOut[k] = data[2 * k + 1];
				}
			}
			answer(addr, cmd, new byte[] { 0 });
			break;
		case 0x6D: // trigger in/out query: result, the direction of each IO
			answer(addr, cmd, concat(new byte[] { 0 }, inOut));
			break;
		case 0x97: // switch angle: angle; the switch ends at once (0x98: result)
			answer(addr, cmd, new byte[] { 0 });
			answer(addr, 0x98, new byte[] { 0 });
			break;
		case 0xA1: // pass-through to a built-in reader module: protocol, address, 2 zero bytes, frame
			if (data.length > 4 && data[0] >= 1 && data[0] <= 4) {
				module(addr, data[0], data[1]).receive(Arrays.copyOfRange(data, 4, data.length));
			}
			break;
		case 0x50: // EAS config: mode, time, EPC, mask
		case 0x55: // IR delay config
		case 0x71: // inventory ports config: time, then an antenna mask (2, low byte first) a port
		case 0xF4: // MAC config
		case 0xF6: // IP config: IP, subnet mask, gateway, port (2)
		case 0xF9: // module type config
		case 0x61: // reader client config: mode (1 on, 2 off), IP, port (2)
		case 0x95: // device ID config (4)
		case 0x99: // in/out direction config
		case 0x9B: // alarm volume
		case 0x00: // remote server config (the SDK leaves its command 0): on, interval, the server
			kept.put(cmd, data);
			answer(addr, cmd, new byte[] { 0 });
			break;
		case 0x51: // their queries: result, the setting
		case 0x56:
		case 0x72:
		case 0xF5:
		case 0xF7:
		case 0xFA:
		case 0x62:
		case 0x96:
		case 0x9A:
			answer(addr, cmd, concat(new byte[] { 0 }, kept.getOrDefault(cmd - 1, DEFAULTS.getOrDefault(cmd - 1, new byte[0]))));
			break;
		case 0x58: // inventory mode config: address, mode, session, target, repeat
		case 0x65: // GPI trigger config: port, start, stop, delay (2)
		case 0x68: // trigger frame config: protocol code, the frame the gate sends on a trigger
		case 0x6E: // EAS mask match config: number, enabled, EPC, mask
			kept.put(cmd << 8 | data[0] & 0xff, data);
			answer(addr, cmd, new byte[] { 0 });
			break;
		case 0x59: // their queries by address, port or protocol code: result, the setting
		case 0x66:
		case 0x69:
		case 0x6F:
			int key = (cmd - 1) << 8 | data[0] & 0xff;
			answer(addr, cmd, concat(new byte[] { 0 }, kept.getOrDefault(key, DEFAULTS.getOrDefault(key, new byte[] { data[0] }))));
			break;
		case 0x5C: // people count config: a flag (0 sets) and a value for passes (4), in (4), out (4), display mode
			for (int k = 0; k < 4; k++) {
				if (data[k * 5] == 0) {
					people[k] = k < 3 ? (u16(data, k * 5 + 1) << 16) + u16(data, k * 5 + 3) : data[16];
				}
			}
			answer(addr, cmd, new byte[] { 0 });
			break;
		case 0x5D: // people count query: result, passes (4), in (4), out (4), display mode
			ByteArrayOutputStream pc = new ByteArrayOutputStream();
			pc.write(0);
			for (int k = 0; k < 3; k++) {
				pc.write(new byte[] { (byte) (people[k] >> 24), (byte) (people[k] >> 16), (byte) (people[k] >> 8), (byte) people[k] });
			}
			pc.write(people[3]);
			answer(addr, cmd, pc.toByteArray());
			break;
		case 0x5E: // buffer mode config: 1 on (2 off), then 1 to drop the kept records
			bufferMode = data[0] == 1;
			if (data[1] == 1) {
				records().clear();
			}
			answer(addr, cmd, new byte[] { 0 });
			upload(addr);
			break;
		case 0x5F: // buffer mode query: result, on, records kept (2)
			answer(addr, cmd, new byte[] { 0, (byte) (bufferMode ? 1 : 0), (byte) (records().size() >> 8), (byte) records().size() });
			break;
		case 0x60: // a record acknowledged: the next one follows
			if (!records().isEmpty()) {
				records.remove(0);
			}
			upload(addr);
			break;
		case 0xF0: // restart: the inventories stop
			stop();
			answer(addr, cmd, new byte[] { 0 });
			break;
		case 0xF8: // factory defaults
			kept.clear();
			answer(addr, cmd, new byte[] { 0 });
			break;
		case 0xF1: // UTC config: seconds (4), microseconds (4)
			utcOffset = ((long) u16(data, 0) << 16) * 1000 + u16(data, 2) * 1000L + (((long) u16(data, 4) << 16) + u16(data, 6)) / 1000 - System.currentTimeMillis();
			answer(addr, cmd, new byte[] { 0 });
			break;
		case 0xF2: // UTC query: result, seconds (4), microseconds (4)
			answer(addr, cmd, concat(new byte[] { 0 }, utc()));
			break;
		case 0xFB: // app package upgrade: serial number (4), data; answers result, serial number, 0
			answer(addr, cmd, new byte[] { 0, data[0], data[1], data[2], data[3], 0 });
			break;
		case 0x70: // smart-cabinet inventory: start flag, port (2, 0xFFFF all), rounds (255 until a stop)
			if (data[0] == 0) {
				cabinet.stop();
			} else {
				answer(addr, cmd, new byte[] { 0 });
				cabinet(addr, u16(data, 1), data[3] & 0xff);
			}
			break;
		case 0x76: // LED flash
		case 0x77: // LED light up
		case 0x7A: // LED GPO
		case 0x7D: // LED ports
		case 0x82: // light or flash
		case 0x87: // LED status
			answer(addr, cmd, new byte[] { 0 });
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
		Inventory params = new Inventory(data, 6, false, false);
		List<Tag> tags = Tag.field(epcs);
		int[] done = { 0 };
		rounds.start(true, () -> {
			Inventory.round(mask, params.select, tags, (ant, t) -> {
				// EPC length (2), EPC, port, alarm, antenna, RSSI in tenths of dBm (2), read result,
				// then TID (bank 3) and user data (bank 4) blocks: bank, length (2), data
				answer((byte) 1, 0xA3, params.report(t, new byte[] { (byte) ant, 0, (byte) ant, (byte) 0xFD, (byte) 0x80, 0 }));
			});
			if (++done[0] == 10) {
				pass(tags.isEmpty() ? 0 : mask);
			}
		});
	}

	/**
	 * A person carrying the field's tags passes through the gate ten rounds (a second) into a
	 * manual inventory: IR beams 1 and 2 are cut (0x5A: channels 1-8, 1 cut), the IR of antenna 1
	 * reports (0x7C: antenna, IR port), the gate takes trigger data on channel 1 (0x6A: channel,
	 * 0 start, 1 end), the pass is counted, in, or out when the in/out direction (0x99) is 1, and
	 * reported (0x5B: the antennas that read tags, in, out (4 each, low byte first), control
	 * state 0), and the trigger data ends.
	 */
	private void pass(int antennas) throws IOException {
		answer((byte) 1, 0x5A, new byte[] { 1, 1, 0, 0, 0, 0, 0, 0 });
		answer((byte) 1, 0x7C, new byte[] { 1, 1 });
		answer((byte) 1, 0x6A, new byte[] { 1, 0 });
		int way = kept.getOrDefault(0x99, DEFAULTS.get(0x99))[0] == 1 ? 2 : 1;
		people[0]++;
		people[way]++;
		byte[] r = new byte[13];
		int[] fields = { antennas, 2 - way, way - 1 };
		for (int i = 0; i < 12; i++) {
			r[i] = (byte) (fields[i / 4] >> 8 * (i % 4));
		}
		answer((byte) 1, 0x5B, r);
		answer((byte) 1, 0x6A, new byte[] { 1, 1 });
	}

	/**
	 * The module of this protocol at this address; its frames go back wrapped in 0xA1 with the
	 * same protocol and address.
	 */
	private Device module(byte addr, byte protocol, byte address) {
		return modules.computeIfAbsent(protocol << 8 | address & 0xff, k -> Device.create(MODULES[protocol], epcs, new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				answer(addr, 0xA1, concat(new byte[] { protocol, address, 0, 0 }, Arrays.copyOfRange(b, off, off + len)));
			}
		}));
	}

	/**
	 * Each round reports every tag on every antenna of each inventory port asked for: EPC length
	 * (2), EPC, PC, antenna, RSSI (2), port (2), 6 reserved bytes, read result.
	 */
	private void cabinet(byte addr, int port, int times) {
		byte[] ports = kept.getOrDefault(0x71, new byte[] { 0, 1, 0 });
		List<Tag> tags = Tag.field(epcs);
		int[] left = { times };
		cabinet.start(times != 1, () -> {
			for (int p = 1; 2 * p < ports.length; p++) {
				int mask = le16(ports, 2 * p - 1);
				for (int ant = 1; ant <= 16 && (port == 0xFFFF || port == p); ant++) {
					if ((mask >> (ant - 1) & 1) == 0) {
						continue;
					}
					for (Tag t : tags) {
						ByteArrayOutputStream r = new ByteArrayOutputStream();
						byte[] epc = t.epc();
						r.write(epc.length >> 8);
						r.write(epc.length);
						r.write(epc);
						r.write(t.pc());
						r.write(new byte[] { (byte) ant, (byte) 0xFD, (byte) 0x80, (byte) (p >> 8), (byte) p, 0, 0, 0, 0, 0, 0, 0 });
						answer(addr, 0xA4, r.toByteArray());
					}
				}
			}
			if (times != 255 && --left[0] == 0) {
				throw new IOException("rounds done");
			}
		});
	}

	/**
	 * In buffer mode the first kept record goes up: records left (2), 4 reserved bytes, channel,
	 * in/out state, EPC length (2), EPC, PC, antenna, RSSI (2).
	 */
	private void upload(byte addr) throws IOException {
		if (!bufferMode || records().isEmpty()) {
			return;
		}
		Tag t = records.get(0);
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		byte[] epc = t.epc();
		r.write(new byte[] { (byte) (records.size() >> 8), (byte) records.size(), 0, 0, 0, 0, 1, 0, (byte) (epc.length >> 8), (byte) epc.length });
		r.write(epc);
		r.write(t.pc());
		r.write(new byte[] { 1, (byte) 0xFD, (byte) 0x80 });
		answer(addr, 0x60, r.toByteArray());
	}

	private List<Tag> records() {
		if (records == null) {
			records = new ArrayList<>(Tag.field(epcs));
		}
		return records;
	}

	/** The controller's clock: seconds (4), microseconds (4). */
	private byte[] utc() {
		long t = System.currentTimeMillis() + utcOffset;
		long s = t / 1000;
		long us = t % 1000 * 1000;
		return new byte[] { (byte) (s >> 24), (byte) (s >> 16), (byte) (s >> 8), (byte) s, (byte) (us >> 24), (byte) (us >> 16), (byte) (us >> 8), (byte) us };
	}

	@Override
	protected void stop() {
		rounds.stop();
		cabinet.stop();
		for (Device d : modules.values()) {
			d.stop();
		}
	}
}
