package com.milerio.stub.reader;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * One reader link of the stand-in: takes the bytes the SDK sends, answers in its protocol.
 */
public abstract class Device {
	protected List<String> epcs;
	protected OutputStream out;

	static Device create(String protocol, List<String> epcs, OutputStream out) {
		Device d = null;
		switch (protocol) {
		// one case a protocol, e.g. case "GXP": d = new GxpDevice(); break;
		case "GXP": d = new GxpDevice(); break;
		case "LRP": d = new LrpDevice(); break;
		case "GRP": d = new GrpDevice(); break;
		case "RRP": d = new RrpDevice(); break;
		case "CRP": d = new CrpDevice(); break;
		case "YWG": d = new YwgDevice(); break;
		case "PRP": d = new PrpDevice(); break;
		case "DRP": d = new DrpDevice(); break;
		}
		if (d == null) {
			throw new IllegalArgumentException("unknown protocol " + protocol);
		}
		d.epcs = epcs;
		d.out = out;
		return d;
	}

	/** Bytes as they arrived; a frame may be split over calls or several may come at once. */
	protected abstract void receive(byte[] data) throws IOException;

	/** The link closed: stop any running inventory. */
	protected void stop() {
	}

	protected synchronized void send(byte[] frame) throws IOException {
		out.write(frame);
		out.flush();
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/** Two bytes, high byte first. */
	static int u16(byte[] b, int p) {
		return ((b[p] & 0xff) << 8) + (b[p + 1] & 0xff);
	}

	/** Two bytes, low byte first. */
	static int le16(byte[] b, int p) {
		return (b[p] & 0xff) + ((b[p + 1] & 0xff) << 8);
	}

	/**
	 * CRC-16 high bit first, initial 0, nothing inverted: polynomial 0x1021 is CRC-16/XMODEM (GXP,
	 * CRP), 0x8005 CRC-16/UMTS (YWG).
	 */
	static int crc16(byte[] b, int start, int len, int poly) {
		int crc = 0;
		for (int i = start; i < start + len; i++) {
			crc ^= (b[i] & 0xff) << 8;
			for (int k = 0; k < 8; k++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ poly : crc << 1;
			}
		}
		return crc & 0xffff;
	}
}
