package com.milerio.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milerio.stub.reader.ReaderStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** CommonReader over CRP/TCP against the reader stand-in, as a caller uses it. */
public class CrpReaderTest extends ReaderJobs {
	private static ReaderStandIn standIn;
	private static CommonReader reader;

	@BeforeClass
	public static void connect() throws Exception {
		standIn = new ReaderStandIn(0, "CRP", EPC1, EPC2);
		reader = connect(standIn, ProtocolVersion.CRP);
	}

	@AfterClass
	public static void disconnect() throws Exception {
		reader.disconnect();
		standIn.close();
	}

	@Test(timeout = 20000)
	public void inventoryReportsEpcAndTidUntilStopped() throws Exception {
		inventoryThenStop(reader, true);
	}

	@Test(timeout = 20000)
	public void powerSetThenQuery() {
		assertTrue(reader.reader_SetPowerList(map(1, 20)));
		assertEquals(map(1, 20, 2, 30, 3, 30, 4, 30), reader.reader_GetPowerList());
	}

	@Test(timeout = 20000)
	public void userBankWriteIsReadBack() {
		ReaderJobs.userBankWriteIsReadBack(reader, EPC2, (short) 2, "A1B2C3D4");
	}

	@Test(timeout = 20000)
	public void lockedBankRefusesWrite() {
		ReaderJobs.lockedBankRefusesWrite(standIn, "CRP", EPC1);
	}

	@Test(timeout = 20000)
	public void killedTagIsNotRead() throws Exception {
		ReaderJobs.killedTagIsNotRead("CRP");
	}

	@Test(timeout = 20000)
	public void frequencyIsReadBack() {
		ReaderJobs.frequencyIsReadBack(reader);
	}

	@Test(timeout = 20000)
	public void sixBWriteIsInventoriedThenLocked() throws Exception {
		ReaderJobs.sixBWriteIsInventoriedThenLocked(reader, EPC2);
	}

	@Test(timeout = 20000)
	public void firmwareVersionIsTheReaders() {
		String version = reader.FirmwareVersionQuery();
		assertTrue(version, version.startsWith("V0.1.0.0.3.67.82.80."));
	}

	@Test(timeout = 20000)
	public void factoryReaderConnectsOnItsCommPort() {
		IReader r = ReaderFactory.createReader("CRP", "Reader2");
		r.setCommPort(new TcpClientPort("127.0.0.1", standIn.getPort()));
		try {
			assertTrue(r.connect(false));
			assertEquals(map(1, 30, 2, 30, 3, 30, 4, 30), r.getPowerList(4));
		} finally {
			r.disconnect();
		}
	}
}
