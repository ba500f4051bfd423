package com.milerio.stub.lock;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the drawer lock board (a device, not rebuilt) that LockControl and LockManager drive
 * over a serial line. It makes a pty pair with socat, serves one end and hands out the other
 * (getPort) for the app to open. It answers the 5-byte frames (start byte, board address, lock
 * address, command, XOR of the first four) of its board address; other frames get no answer:
 * - 0x80 board lock 0x33: lock state. Lock 0 (the whole board) gets 0x80 board s1 s2 s3 0x33 XOR,
 *   where s1..s3 hold one bit a lock, set while it is closed (s3 bit 0 is lock 1, s1 bit 7 lock 24);
 *   a single lock gets 0x80 board lock state 0x33, state 0x00 closed or 0x11 open.
 * - 0x8A board lock 0x11: opens the lock (its drawer stays open until closed by hand: closeDrawer) and
 *   echoes the frame.
 * - 0x81 board 1 0x99: board on line; echoes the frame.
 * All 24 drawers start closed.
 *
 * Start: java ... com.milerio.stub.lock.LockBoardStandIn [board address]
 */
public class LockBoardStandIn implements Closeable {
	private final Process socat;
	private final String appPort;
	private final int board;
	private int closedLocks = 0xFFFFFF;
	private volatile boolean split = false;

	public LockBoardStandIn(int board) throws IOException {
		this.board = board;
		socat = new ProcessBuilder("socat", "-d", "-d", "pty,raw,echo=0", "pty,raw,echo=0").start();
		BufferedReader err = new BufferedReader(new InputStreamReader(socat.getErrorStream()));
		List<String> ptys = new ArrayList<>();
		String line;
		while (ptys.size() < 2 && (line = err.readLine()) != null) {
			if (line.contains("PTY is ")) {
				ptys.add(line.substring(line.indexOf("PTY is ") + 7));
			}
		}
		if (ptys.size() < 2) {
			socat.destroy();
			throw new IOException("socat made no pty pair");
		}
		appPort = ptys.get(0);
		final InputStream in = new FileInputStream(ptys.get(1));
		final OutputStream out = new FileOutputStream(ptys.get(1));
		Thread t = new Thread(() -> serve(in, out), "lock board stand-in");
		t.setDaemon(true);
		t.start();
	}

	/** The pty the app opens as the lock board's serial port. */
	public String getPort() {
		return appPort;
	}

	/** Each answer then goes out in two parts, 50 ms apart, as a slow line hands it over. */
	public void splitReplies() {
		split = true;
	}

	/** A drawer pushed shut by hand. */
	public synchronized void closeDrawer(int lock) {
		closedLocks |= 1 << (lock - 1);
	}

	private void serve(InputStream in, OutputStream out) {
		List<Byte> buf = new ArrayList<>();
		byte[] b = new byte[64];
		try {
			int n;
			while ((n = in.read(b)) > 0) {
				for (int i = 0; i < n; i++) {
					buf.add(b[i]);
				}
				while (buf.size() >= 5) {
					byte[] f = { buf.get(0), buf.get(1), buf.get(2), buf.get(3), buf.get(4) };
					if ((f[0] & 0x80) == 0 || (byte) (f[0] ^ f[1] ^ f[2] ^ f[3]) != f[4]) {
						buf.remove(0); // not a frame start: resync
						continue;
					}
					buf.subList(0, 5).clear();
					byte[] reply = answer(f);
					if (reply != null) {
						if (split) {
							out.write(reply, 0, 3);
							out.flush();
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
								return;
							}
							out.write(reply, 3, reply.length - 3);
						} else {
							out.write(reply);
						}
						out.flush();
					}
				}
			}
		} catch (IOException e) {
			// pty closed
		}
	}

	private synchronized byte[] answer(byte[] f) {
		if ((f[1] & 0xFF) != board) {
			return null;
		}
		int lock = f[2] & 0xFF;
		if (f[0] == (byte) 0x80 && f[3] == 0x33) {
			if (lock == 0) {
				return withXor(new byte[] { f[0], f[1], (byte) (closedLocks >> 16), (byte) (closedLocks >> 8), (byte) closedLocks, 0x33, 0 });
			}
			boolean closed = lock <= 24 && (closedLocks >> (lock - 1) & 1) == 1;
			return withXor(new byte[] { f[0], f[1], f[2], (byte) (closed ? 0x00 : 0x11), 0x33, 0 });
		}
		if (f[0] == (byte) 0x8A && f[3] == 0x11 && lock >= 1 && lock <= 24) {
			closedLocks &= ~(1 << (lock - 1));
			return f;
		}
		if (f[0] == (byte) 0x81 && f[3] == (byte) 0x99) {
			return f;
		}
		return null;
	}

	private static byte[] withXor(byte[] r) {
		byte x = 0;
		for (int i = 0; i < r.length - 1; i++) {
			x ^= r[i];
		}
		r[r.length - 1] = x;
		return r;
	}

	@Override
	public void close() {
		socat.destroy();
	}

	public static void main(String[] args) throws Exception {
		LockBoardStandIn s = new LockBoardStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 1);
		System.out.println("lock board stand-in: the app opens " + s.getPort());
		Thread.currentThread().join();
	}
}
