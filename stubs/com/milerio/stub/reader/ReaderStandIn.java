package com.milerio.stub.reader;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for an RFID reader or gate (a device, not rebuilt): it listens on a TCP port of this
 * machine, parses the frames the SDK sends in the chosen protocol and answers in that protocol's
 * own format, reporting only the EPCs it was started with.
 *
 * Start: java ... com.milerio.stub.reader.ReaderStandIn &lt;port&gt; &lt;protocol&gt; [EPC ...]
 * For the SDK's server mode it dials out instead: ReaderStandIn --dial &lt;port&gt; &lt;protocol&gt; [EPC ...]
 * connects to 127.0.0.1:&lt;port&gt; and serves that link.
 * For the serial path it serves one end of a pty pair made with socat, given in place of the port:
 * ReaderStandIn /dev/pts/N &lt;protocol&gt; [EPC ...]
 */
public class ReaderStandIn implements Closeable {
	private final ServerSocket server;
	private final String protocol;
	private final List<String> epcs;

	public ReaderStandIn(int port, String protocol, String... epcs) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.protocol = protocol.toUpperCase();
		this.epcs = Arrays.asList(epcs);
		Thread t = new Thread(this::acceptLoop, "stand-in " + this.protocol);
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				serve(s.getInputStream(), s.getOutputStream());
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Serves one link (a socket, or a serial line) on its own thread. */
	public void serve(InputStream in, OutputStream out) {
		Device device = Device.create(protocol, epcs, out);
		Thread t = new Thread(() -> {
			byte[] buf = new byte[4096];
			try {
				int n;
				while ((n = in.read(buf)) > 0) {
					device.receive(Arrays.copyOf(buf, n));
				}
			} catch (IOException e) {
				// link closed
			} finally {
				device.stop();
			}
		}, "stand-in link");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Dials a server port of this machine, as a device does in server mode, and serves that link.
	 * Tries for 5 s, as the server may still be starting.
	 */
	public Socket dial(int port) throws IOException, InterruptedException {
		for (int i = 0;; i++) {
			try {
				Socket s = new Socket(InetAddress.getLoopbackAddress(), port);
				serve(s.getInputStream(), s.getOutputStream());
				return s;
			} catch (IOException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Serves a serial line, e.g. one end of a pty pair made with socat, set to raw mode with stty as
	 * a serial port is.
	 */
	public void serve(String device) throws IOException, InterruptedException {
		if (new ProcessBuilder("stty", "-F", device, "raw", "-echo").inheritIO().start().waitFor() != 0) {
			throw new IOException("stty cannot set " + device + " to raw mode");
		}
		serve(new FileInputStream(device), new FileOutputStream(device));
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2 || args[0].equals("--dial") && args.length < 3) {
			System.out.println("usage: ReaderStandIn [--dial] <port> <protocol> [EPC ...], or ReaderStandIn <device> <protocol> [EPC ...]");
			return;
		}
		if (args[0].equals("--dial")) {
			ReaderStandIn s = new ReaderStandIn(0, args[2], Arrays.copyOfRange(args, 3, args.length));
			s.dial(Integer.parseInt(args[1]));
			System.out.println(s.protocol + " reader stand-in dialed 127.0.0.1:" + args[1]);
		} else if (args[0].startsWith("/")) {
			ReaderStandIn s = new ReaderStandIn(0, args[1], Arrays.copyOfRange(args, 2, args.length));
			s.serve(args[0]);
			System.out.println(s.protocol + " reader stand-in on " + args[0]);
		} else {
			ReaderStandIn s = new ReaderStandIn(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
			System.out.println(s.protocol + " reader stand-in on 127.0.0.1:" + s.getPort());
		}
		Thread.currentThread().join();
	}
}
