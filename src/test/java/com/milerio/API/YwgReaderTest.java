package com.milerio.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milerio.API.entityclass.KillTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.stub.reader.ReaderStandIn;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** CommonReader over YWG/TCP against the reader stand-in, as a caller uses it. */
public class YwgReaderTest extends ReaderJobs {
	private static ReaderStandIn standIn;
	private static CommonReader reader;
	/**
	 * A concurrent set, because the callback can add entries while the test thread reads or clears
	 * the set.
	 */
	private static final Set<String> seen = ConcurrentHashMap.newKeySet();

	@BeforeClass
	public static void connect() throws Exception {
		standIn = new ReaderStandIn(0, "YWG", EPC1, EPC2);
		reader = connect(standIn, ProtocolVersion.YWG);
		reader.OnTagDataReceivedHandle = (name, tag) -> seen.add(Util.convertByteArrayToHexString(tag.getEPC())
				+ ",ant:" + tag.getAntenna() + "," + Util.convertByteArrayToHexString(tag.getTID()));
	}

	@AfterClass
	public static void disconnect() throws Exception {
		reader.disconnect();
		standIn.close();
	}

	@Test(timeout = 20000)
	public void inventoryReportsEachEpcUntilStopped() throws Exception {
		seen.clear();
		assertTrue(reader.reader_Inventory(new ScanTagParameter(), (byte) 1));
		Set<String> want = new HashSet<>(Arrays.asList(EPC1 + ",ant:1,", EPC2 + ",ant:1,"));
		await(() -> seen.containsAll(want));
		assertTrue(reader.reader_StopInventory());
		assertEquals(want, new HashSet<>(seen));
		// After the stop, this first wait lets reports already in flight arrive. The set is then
		// cleared and checked again after a second wait, so any report in that window means
		// scanning went on.
		Thread.sleep(300);
		seen.clear();
		Thread.sleep(500);
		assertEquals(new HashSet<String>(), seen);
	}

	@Test(timeout = 20000)
	public void scanTidReportsEachTagsTid() throws Exception {
		seen.clear();
		assertTrue(reader.ScanTID(1, false, 6));
		Set<String> want = new HashSet<>(Arrays.asList(EPC1 + ",ant:1," + tid(EPC1), EPC2 + ",ant:1," + tid(EPC2)));
		await(() -> seen.containsAll(want));
	}

	@Test(timeout = 20000)
	public void powerSetThenQuery() {
		assertTrue(reader.reader_SetPowerList(map(2, 20)));
		// Only antenna 2 was set, yet the query returns all four antennas, with the others at 30.
		assertEquals(map(1, 30, 2, 20, 3, 30, 4, 30), reader.reader_GetPowerList());
	}

	@Test(timeout = 20000)
	public void factoryReaderRestartsAndKilledTagIsNotScanned() throws Exception {
		try (ReaderStandIn own = new ReaderStandIn(0, "YWG", EPC1, EPC2)) {
			com.milerio.API.protocol.ywg.Reader r = (com.milerio.API.protocol.ywg.Reader) factoryReader("YWG", own);
			try {
				assertTrue(r.ResetReader());
				assertTrue(r.killTag(new KillTagParameter()));
				// After the kill, the single scan is expected to report EPC2 alone.
				singleScanReports(r, h -> r.OnTagDataReceived = h, EPC2);
			} finally {
				r.disconnect();
			}
		}
	}
}
