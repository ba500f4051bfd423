package com.milerio.API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milerio.API.entityclass.Gate_BufModeInfo;
import com.milerio.API.entityclass.Gate_ReaderClientParameter;
import com.milerio.API.entityclass.IODirectionParameter;
import com.milerio.API.entityclass.InventoryPortsParameter;
import com.milerio.API.protocol.grp.Reader;
import com.milerio.stub.reader.ReaderStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * GRP/TCP against the reader stand-in: CommonReader (which drives a GRP device through
 * SimplReader: inventory, stop, power query), CommonGate (work reader, GPO, GPI, raw frames) and
 * the GRP Reader (trigger in/out).
 */
public class GrpReaderTest extends ReaderJobs {
	private static ReaderStandIn standIn;
	private static CommonReader reader;
	private static CommonGate gate;

	@BeforeClass
	public static void connect() throws Exception {
		standIn = new ReaderStandIn(0, "GRP", EPC1, EPC2);
		reader = connect(standIn, ProtocolVersion.GRP);
		gate = new CommonGate("Gate1", "TcpClient", "127.0.0.1:" + standIn.getPort());
		assertTrue(gate.connect(false, null));
	}

	@AfterClass
	public static void disconnect() throws Exception {
		reader.disconnect();
		gate.disconnect();
		standIn.close();
	}

	@Test(timeout = 20000)
	public void inventoryReportsEpcAndTidUntilStopped() throws Exception {
		inventoryThenStop(reader, true);
	}

	@Test(timeout = 20000)
	public void powerQuery() {
		// Eight antennas here, each expected at 30.
		assertEquals(map(1, 30, 2, 30, 3, 30, 4, 30, 5, 30, 6, 30, 7, 30, 8, 30), reader.reader_GetPowerList());
	}

	@Test(timeout = 20000)
	public void connectAfterSwitchingProtocolBuildsTheNewProtocolsReader() {
		CommonReader r = new CommonReader("Reader2", "TcpClient", "127.0.0.1:" + standIn.getPort());
		// GXP is set first and then replaced by GRP; connect succeeding shows the reader is built
		// for the protocol in place at connect time.
		r.setProtocol(ProtocolVersion.GXP);
		r.setProtocol(ProtocolVersion.GRP);
		try {
			assertTrue(r.connect(false, null));
		} finally {
			r.disconnect();
		}
	}

	@Test(timeout = 20000)
	public void gateConnectReadsTheWorkReaders() {
		// The gate reads these 11 work-reader bytes on connect; -1 is the byte 0xFF.
		assertArrayEquals(new byte[] { 0, 1, 0, 0, -1, -1, -1, 0, -1, -1, -1 }, gate.gate_GetWorkReader());
		assertTrue(gate.getReader1Enable());
	}

	@Test(timeout = 20000)
	public void gateGpoSetIsReadOnItsGpi() {
		assertTrue(gate.gate_SetGpo((byte) 3, (byte) 1));
		// GPO 3 set high shows as level 1 on GPI 3.
		assertEquals(map(3, 1), gate.gate_GetGpi((byte) 3));
	}

	@Test(timeout = 20000)
	public void gateSendsRawFrames() throws Exception {
		// GPO 4 high: EA, length 5, address 1, command 0x63, port 4, level 1, check byte
		gate.testSendBuffer(Util.convertHexStringToByteArray("EA000501630401A8"));
		// testSendBuffer waits for no reply, so the level is polled until GPI 4 reads high.
		await(() -> map(4, 1).equals(gate.gate_GetGpi((byte) 4)));
	}

	@Test(timeout = 20000)
	public void gateTriggerInOutIsReadBack() {
		Reader r = new Reader("Gate2", "TcpClient", "127.0.0.1:" + standIn.getPort());
		assertTrue(r.connect(false));
		try {
			IODirectionParameter set = new IODirectionParameter();
			set.isConfig = true;
			set.direction = false;
			// not set: IO 2 keeps its direction
			IODirectionParameter unset = new IODirectionParameter();
			// isConfig is left at its default, so this entry's direction is not applied.
			unset.direction = false;
			assertTrue(r.gate_SetTriggerInOut(new IODirectionParameter[] { set, unset, set }));
			StringBuilder back = new StringBuilder();
			for (IODirectionParameter p : r.gate_GetTriggerInOut()) {
				back.append(p.direction).append(' ');
			}
			// Four IOs come back for the three entries sent: IO 1 and IO 3 are set to false, while
			// IO 2 and IO 4 keep true.
			assertEquals("false true false true ", back.toString());
		} finally {
			r.disconnect();
		}
	}

	@Test(timeout = 20000)
	public void gateReaderClientPortAbove32767IsReadBack() {
		Gate_ReaderClientParameter client = new Gate_ReaderClientParameter();
		client.isEnable = true;
		client.iP = "127.0.0.1";
		// 50000 is above 32767, the largest signed 16-bit value; read as signed it would come back
		// as -15536.
		client.port = 50000;
		assertTrue(gate.gate_SetReaderClient(client));
		assertEquals(50000, gate.gate_GetReaderClient().port);
	}

	@Test(timeout = 20000)
	public void smartCabinet64PortTableIsReadBack() {
		InventoryPortsParameter set = new InventoryPortsParameter();
		set.time = 4;
		set.ports = new byte[64];
		// Index 62 is the only non-zero entry of the 64, near the end, so the comparison shows the
		// whole table is carried.
		set.ports[62] = 0x3F;
		assertTrue(gate.smartContainer_SetInventoryPorts(set));
		assertArrayEquals(set.ports, gate.smartContainer_GetInventoryPorts().ports);
	}

	@Test(timeout = 30000)
	public void gateBufferModeCountsAbove127AreRead() throws Exception {
		// 200 tags make the offline count exceed 127; taken as a signed byte, 200 would read as
		// -56.
		String[] epcs = new String[200];
		for (int i = 0; i < epcs.length; i++) {
			// Each EPC has 24 hex digits, the last five being the index, so i = 199 ends in 000C7.
			epcs[i] = String.format("E2003412B8020118263%05X", i);
		}
		ReaderStandIn many = new ReaderStandIn(0, "GRP", epcs);
		CommonGate g = new CommonGate("Gate3", "TcpClient", "127.0.0.1:" + many.getPort());
		try {
			assertTrue(g.connect(false, null));
			assertEquals(200, g.gate_GetBufMode().offLineDataCount);
			AtomicInteger first = new AtomicInteger(-1);
			// compareAndSet keeps only the first report's tagNUM; later reports do not replace it.
			g.OnGateBuffTagDataReceived = (name, tag) -> first.compareAndSet(-1, tag.tagNUM);
			Gate_BufModeInfo on = new Gate_BufModeInfo();
			on.isEnable = true;
			on.offLineDataCount = 1;
			assertTrue(g.gate_SetBufMode(on));
			await(() -> first.get() != -1);
			// The first buffered report is expected to carry the full count of 200.
			assertEquals(200, first.get());
		} finally {
			g.disconnect();
			many.close();
		}
	}
}
