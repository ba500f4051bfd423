package com.milerio.stub.reader;

import java.io.IOException;
import java.io.OutputStream;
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
}
