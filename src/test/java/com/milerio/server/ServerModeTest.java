/*
 * Tests ServerReaderManager and ServerGateManager in server mode, where ReaderStandIn dials the
 * port the manager listens on. Connect and tag callbacks push strings into the reports queue from
 * other threads, and the test takes them off in order with a timeout. Each test that starts a
 * service closes it in finally, even when an assertion fails. The last two tests check that a port
 * already in use makes createService return false, and that the read thread of a Server built on a
 * closed socket ends.
 */
package com.milerio.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milerio.API.CommonGate;
import com.milerio.API.CommonReader;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.Util;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.net.socket.Server;
import com.milerio.stub.reader.ReaderStandIn;

import org.junit.Test;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Server mode: the stand-in dials the SDK's port, the managers report it and hand it out. */
public class ServerModeTest {
	/**
	 * The EPC that ReaderStandIn reports, compared with the hex string Util makes from each
	 * received tag's EPC.
	 */
	private static final String EPC = "E2003412B802011826304501";

	/**
	 * JUnit builds a new instance for each test, so each test starts with an empty queue; it is
	 * blocking so awaitReport can wait for callbacks that run on other threads.
	 */
	private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

	/**
	 * Binding port 0 lets the OS pick a free port. The socket is closed on return, so the port is
	 * free again for createService.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * poll gives null after the timeout, so a missing report fails as expected-versus-null.
	 * Because it takes the head of the queue, reports must arrive in the order the test awaits
	 * them.
	 */
	private void awaitReport(String report, int seconds) throws InterruptedException {
		assertEquals(report, reports.poll(seconds, TimeUnit.SECONDS));
	}

	/**
	 * Only isLoop is set; every other field keeps its ScanTagParameter default.
	 */
	private static ScanTagParameter antenna1() {
		ScanTagParameter p = new ScanTagParameter();
		p.isLoop = true;
		return p;
	}

	@Test(timeout = 30000)
	public void readerDialingAgainReplacesItsClosedLink() throws Exception {
		int port = freePort();
		ServerReaderManager manager = ServerReaderManager.getInstance();
		manager.setDeviceConnectCallback((ip, connected) -> reports.add(ip + (connected ? " up" : " down")));
		assertTrue(manager.createService(port));
		try (ReaderStandIn standIn = new ReaderStandIn(0, "GXP", EPC)) {
			Socket first = standIn.dial(port);
			awaitReport("127.0.0.1 up", 10);
			first.close();
			// The second dial comes from the same address, so it must bring a second "up" report
			// after the first link was closed.
			standIn.dial(port);
			awaitReport("127.0.0.1 up", 10);
			// The lookup is by IP only, so the returned reader has to be the live second link; the
			// inventory below only yields the EPC if it is.
			CommonReader reader = manager.findCommonReader("127.0.0.1");
			reader.OnTagDataReceivedHandle = (name, tag) -> reports.add(Util.convertByteArrayToHexString(tag.getEPC()));
			assertTrue(reader.reader_Inventory(antenna1(), (byte) 1));
			awaitReport(EPC, 5);
			assertTrue(reader.reader_StopInventory());
		} finally {
			manager.closeService();
		}
	}

	@Test(timeout = 30000)
	public void callMadeInTheConnectCallbackGetsItsAnswer() throws Exception {
		int port = freePort();
		ServerReaderManager manager = ServerReaderManager.getInstance();
		manager.setDeviceConnectCallback((ip, connected) -> {
			if (connected) {
				// Calls the reader back from inside the connect callback, so the reply must still
				// be delivered while that callback runs. The expected map lists four antennas,
				// each at 30.
				reports.add(String.valueOf(manager.findCommonReader(ip).reader_GetPowerList()));
			}
		});
		assertTrue(manager.createService(port));
		try (ReaderStandIn standIn = new ReaderStandIn(0, "GXP", EPC)) {
			standIn.dial(port);
			awaitReport("{1=30, 2=30, 3=30, 4=30}", 10);
		} finally {
			manager.closeService();
		}
	}

	@Test(timeout = 30000)
	public void gateDialsInAndReportsTagsOfItsModule() throws Exception {
		int port = freePort();
		ServerGateManager manager = ServerGateManager.getInstance();
		manager.setDeviceConnectCallback((ip, connected) -> reports.add(ip + (connected ? " up" : " down")));
		assertTrue(manager.createService(port, ProtocolVersion.GXP));
		try (ReaderStandIn standIn = new ReaderStandIn(0, "GRP", EPC)) {
			standIn.dial(port);
			// the manager enables the gate's readers 5 s after the link comes up
			awaitReport("127.0.0.1 up", 15);
			CommonGate gate = manager.findCommonGate("127.0.0.1");
			gate.OnTagDataReceivedHandle = (name, tag) -> reports.add(Util.convertByteArrayToHexString(tag.getEPC()));
			assertTrue(gate.gate_Inventory(antenna1(), (byte) 1));
			awaitReport(EPC, 5);
			assertTrue(gate.gate_StopInventory());
		} finally {
			manager.closeService();
		}
	}

	/** Both managers report a port that is already in use as a failure. */
	@Test(timeout = 10000)
	public void serviceOnAPortInUseFails() throws Exception {
		// held stays bound for both calls, so each manager meets the port in use.
		try (ServerSocket held = new ServerSocket(0)) {
			assertFalse(ServerGateManager.getInstance().createService(held.getLocalPort(), ProtocolVersion.GXP));
			assertFalse(ServerReaderManager.getInstance().createService(held.getLocalPort()));
		}
	}

	/** A link closed before its read thread starts (a device dropped at once) ends that thread. */
	@Test(timeout = 10000)
	public void readThreadOfALinkClosedAtOnceEnds() throws Exception {
		Socket closed = new Socket();
		closed.close();
		// Snapshot of the threads that exist before the Server is built, so that only threads
		// started after it are examined.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		new Server(closed);
		// Gives the Server's read thread half a second to start and end.
		Thread.sleep(500);
		// Matching by prefix on the class name also catches nested and anonymous classes of
		// Server, such as Server$1, in any new thread's stack.
		assertFalse(Thread.getAllStackTraces().entrySet().stream().filter(t -> !before.contains(t.getKey()))
				.flatMap(t -> Arrays.stream(t.getValue())).anyMatch(f -> f.getClassName().startsWith(Server.class.getName())));
	}
}
