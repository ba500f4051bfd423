/*
 * Exercises CommonReader and the LRP Reader over TCP against a ReaderStandIn holding EPC1 and
 * EPC2, sharing one connected CommonReader across the class. Tests that change tags for good, such
 * as lock and kill or a long EPC, start a ReaderStandIn of their own; tests that use Reader
 * internals open a second link with open. Results arrive asynchronously through
 * OnTagDataReceivedHandle and are polled with await, which waits up to about 5 seconds. Each test
 * replaces the handler, so no test depends on another's.
 */
package com.milerio.API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milerio.API.entityclass.FrequencyArea;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.InventoryMode;
import com.milerio.API.entityclass.InventoryParam;
import com.milerio.API.entityclass.KillTagParameter;
import com.milerio.API.entityclass.LockMemory;
import com.milerio.API.entityclass.LockTagParameter;
import com.milerio.API.entityclass.LockType;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.Scan6BTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;
import com.milerio.API.protocol.lrp.EpcMatchQuery;
import com.milerio.API.protocol.lrp.ReadTag;
import com.milerio.API.protocol.lrp.WorkAntennaQuery;
import com.milerio.API.protocol.lrp.WriteTag;
import com.milerio.stub.reader.ReaderStandIn;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** CommonReader over LRP/TCP against the reader stand-in, as a caller uses it. */
public class LrpReaderTest extends ReaderJobs {
	/**
	 * Shared by every test in the class, so settings written here are seen by later tests; none of
	 * them depend on the order tests run in.
	 */
	private static ReaderStandIn standIn;
	private static CommonReader reader;

	@BeforeClass
	public static void connect() throws Exception {
		standIn = new ReaderStandIn(0, "LRP", EPC1, EPC2);
		reader = connect(standIn, ProtocolVersion.LRP);
	}

	@AfterClass
	public static void disconnect() throws Exception {
		reader.disconnect();
		standIn.close();
	}

	@Test(timeout = 20000)
	public void inventoryReportsEpcOnEachAntennaUntilStopped() throws Exception {
		inventoryThenStop(reader, false);
	}

	@Test(timeout = 20000)
	public void powerSetThenQuery() {
		// Only ports 1 to 4 are set; ports 5 to 8 read back at 30, so the query always returns all
		// eight.
		assertTrue(reader.reader_SetPowerList(map(1, 20, 2, 21, 3, 22, 4, 23)));
		assertEquals(map(1, 20, 2, 21, 3, 22, 4, 23, 5, 30, 6, 30, 7, 30, 8, 30), reader.reader_GetPowerList());
	}

	@Test(timeout = 20000)
	public void gpoSetIsReadOnItsGpi() {
		assertTrue(reader.reader_SetGpo(map(2, 1)));
		// LRP reports the GPIs by 0-based index
		assertEquals(map(0, 0, 1, 1, 2, 0, 3, 0), reader.reader_GetGpi());
		// the reader has no GPO 9: one refused port fails the call
		assertFalse(reader.reader_SetGpo(map(1, 0, 9, 1)));
	}

	@Test(timeout = 20000)
	public void userBankWriteIsReadBack() {
		// the select makes the second tag the one written and read
		userBankWriteIsReadBack(reader, EPC2, (short) 1, "11223344");
	}

	@Test(timeout = 20000)
	public void singleScanReportsEachTagOnce() throws Exception {
		Set<String> seen = ConcurrentHashMap.newKeySet();
		reader.OnTagDataReceivedHandle = (name, tag) -> seen.add(Util.convertByteArrayToHexString(tag.getEPC()));
		// Antenna 1, no loop: one round, so each tag is reported once and the set ends up holding
		// exactly two EPCs.
		assertTrue(reader.ScanEPC(1, false));
		await(() -> seen.size() == 2);
		assertEquals(new HashSet<>(Arrays.asList(EPC1, EPC2)), seen);
	}

	@Test(timeout = 20000)
	public void settingsAreReadBack() {
		FrequencyParameter f = new FrequencyParameter();
		f.frequencyBand = FrequencyArea.FCC;
		f.frequencyList = new byte[] { 2, 3, 4 };
		assertTrue(reader.reader_SetFrequency(f));
		assertEquals(FrequencyArea.FCC, reader.getFrequency().frequencyBand);
		assertArrayEquals(f.frequencyList, reader.getFrequency().frequencyList);
		// The same parameter object is reused; in CUSTOM mode the start frequency, spacing and
		// channel count are what the query returns.
		f.frequencyBand = FrequencyArea.CUSTOM;
		f.startFreq = 902750;
		f.freqSpace = 10;
		f.freqNum = 8;
		assertTrue(reader.reader_SetFrequency(f));
		FrequencyParameter custom = reader.getFrequency();
		assertEquals("CUSTOM 902750 10 8", custom.frequencyBand + " " + custom.startFreq + " " + custom.freqSpace + " " + custom.freqNum);
		assertTrue(reader.AntDetectorSet((byte) 5));
		assertEquals(5, reader.AntDetectorGet());
		byte[] id = Util.convertHexStringToByteArray("0102030405060708090A0B0C");
		assertTrue(reader.IdentifySet(id));
		assertArrayEquals(id, reader.IdentifyGet());
		assertEquals("1.2", reader.FirmwareVersionQuery());
	}

	@Test(timeout = 20000)
	public void fastInventoryReportsEachTagOnEachAntennaThenTheEnd() throws Exception {
		// Antenna mask 0x3 sets bits 0 and 1, antennas 1 and 2: two tags on two antennas give four
		// reports, then a single end record, five in all.
		List<String> seen = fastInventory(0x3, 1);
		assertEquals(new HashSet<>(Arrays.asList(EPC1 + ",ant:1", EPC2 + ",ant:1", EPC1 + ",ant:2", EPC2 + ",ant:2")),
				new HashSet<>(seen.subList(0, 4)));
		assertEquals(5, seen.size());
	}

	@Test(timeout = 20000)
	public void fastInventoryOnBothGroupsMapsEachGroupsPorts() throws Exception {
		// Mask 0x0101 sets bits 0 and 8; the second group's bit 8 reports as antenna 9, and each
		// group ends with its own end record, so two ends are awaited.
		assertEquals(Arrays.asList(EPC1 + ",ant:1", EPC2 + ",ant:1", "end", EPC1 + ",ant:9", EPC2 + ",ant:9", "end"),
				fastInventory(0x0101, 2));
	}

	/** One fast inventory on these antennas, until this many end records: "EPC,ant:N" per tag, "end" per end. */
	private static List<String> fastInventory(int antenna, long ends) throws Exception {
		List<String> seen = new CopyOnWriteArrayList<>();
		// CopyOnWriteArrayList keeps the arrival order, which the two-group test compares exactly.
		reader.OnTagDataReceivedHandle = (name, tag) -> seen.add(tag.isEnd() ? "end"
				: Util.convertByteArrayToHexString(tag.getEPC()) + ",ant:" + tag.getAntenna());
		InventoryParam fast = new InventoryParam();
		fast.inventoryMode = InventoryMode.FastInventoryMode;
		reader.setInventoryParameter(fast);
		try {
			ScanTagParameter param = new ScanTagParameter();
			param.antenna = antenna;
			param.isLoop = false;
			assertTrue(reader.reader_Inventory(param, (byte) 1));
			await(() -> seen.stream().filter("end"::equals).count() == ends);
		} finally {
			// In finally so the shared reader goes back to its default inventory mode even when
			// the wait fails.
			reader.setInventoryParameter(new InventoryParam());
		}
		return seen;
	}

	@Test(timeout = 20000)
	public void baudRateIsSet() {
		// A separate link, so changing the baud rate leaves the shared reader's connection
		// untouched.
		IReader r = open(standIn, "LRP");
		try {
			assertTrue(r.setComParameter(BaudRate.R38400));
		} finally {
			r.disconnect();
		}
	}

	@Test(timeout = 20000)
	public void tag6BIsInventoriedWrittenAndRead() throws Exception {
		Set<String> seen = ConcurrentHashMap.newKeySet();
		reader.OnTagDataReceivedHandle = (name, tag) -> seen.add(Util.convertByteArrayToHexString(tag.getEPC()));
		ScanTagParameter scan = new ScanTagParameter();
		scan.isLoop = false;
		assertTrue(reader.reader_Inventory6B(scan, (byte) 1));
		// A 6B tag's ID here is the EPC's first 8 bytes, its first 16 hex digits.
		Set<String> uids = new HashSet<>(Arrays.asList(EPC1.substring(0, 16), EPC2.substring(0, 16)));
		await(() -> seen.containsAll(uids));
		// the round's end record (0xB0) would be taken for the answer to the write (0xB2)
		Thread.sleep(100);
		Scan6BTagParameter p = new Scan6BTagParameter();
		p.tidParameter = Util.convertHexStringToByteArray(EPC1.substring(0, 16));
		p.dataParameter = new byte[] { 40, 2 };
		p.writedata = new byte[] { (byte) 0xAB, (byte) 0xCD };
		// The same parameter drives the write and the read, so the read must return the two bytes
		// just written.
		assertTrue(reader.Write6BTag(p));
		assertEquals("ABCD", Util.convertByteArrayToHexString(reader.Read6BTag(p)));
	}

	/** A 16-word EPC: its PC's first byte is 0x80. */
	@Test(timeout = 20000)
	public void singleScanReportsA16WordEpc() throws Exception {
		// 24 + 24 + 16 hex digits make 64, that is 32 bytes or 16 words.
		String epc = EPC1 + EPC1 + "0123456789ABCDEF";
		ReaderStandIn own = new ReaderStandIn(0, "LRP", epc);
		// Its own ReaderStandIn, since the shared one holds only the two short EPCs.
		com.milerio.API.protocol.lrp.Reader r = new com.milerio.API.protocol.lrp.Reader("R", "TcpClient", "127.0.0.1:" + own.getPort());
		try {
			assertTrue(r.connect(false));
			singleScanReports(r, h -> r.OnTagDataReceived = h, epc);
		} finally {
			r.disconnect();
			own.close();
		}
	}

	/** WriteTag's hooks: before the write its antenna and the select's EPC are set, after it the match is cleared. */
	@Test(timeout = 20000)
	public void writeTagSelectsItsAntennaAndTagThenClearsTheMatch() {
		com.milerio.API.protocol.lrp.Reader r = (com.milerio.API.protocol.lrp.Reader) open(standIn, "LRP");
		try {
			WriteTagParameter w = new WriteTagParameter();
			w.memoryBank = MemoryBank.UserMemory;
			// Mask 0x04 sets bit 2, so the work antenna queried after the pre-write hook is 2.
			w.antenna = 0x04;
			w.writeData = Util.convertHexStringToByteArray("1122");
			w.selectTagParameter = select(EPC2);
			WriteTag write = new WriteTag(w);
			// Only the hook is run, not the write itself, so the queries below see just what the
			// hook set.
			write.trigerOnExecuting(r);
			WorkAntennaQuery ant = new WorkAntennaQuery();
			assertTrue(r.send(ant));
			assertEquals(2, ant.getReceivedMessage().getAntenna());
			EpcMatchQuery match = new EpcMatchQuery();
			assertTrue(r.send(match));
			assertEquals(EPC2, Util.convertByteArrayToHexString(match.getReceivedMessage().getEPC()));
			write.trigerOnExecuted(r);
			assertTrue(r.send(match));
			// Status 1 is what the match query reports once the post-write hook has run.
			assertEquals(1, match.getReceivedMessage().getStatus());
		} finally {
			r.disconnect();
		}
	}

	/** A blocking ReadTag returns with its reply, not after its timeout. */
	@Test(timeout = 20000)
	public void blockingReadReturnsWithItsReply() {
		com.milerio.API.protocol.lrp.Reader r = (com.milerio.API.protocol.lrp.Reader) open(standIn, "LRP");
		try {
			ReadTagParameter p = new ReadTagParameter();
			p.memoryBank = MemoryBank.EPCMemory;
			// From word 2, past the CRC and PC words, 6 words are 12 bytes, the full EPC; with no
			// select, the first tag, EPC1, answers.
			p.memoryBankPtr = 2;
			p.memoryBankLen = 6;
			ReadTag read = new ReadTag(p);
			long start = System.currentTimeMillis();
			assertTrue(r.send(read, 5000));
			// The reply must come within half of the 5000 ms timeout, showing the send returned on
			// the reply.
			assertTrue(System.currentTimeMillis() - start < 2500);
			assertEquals(EPC1, Util.convertByteArrayToHexString(read.getReceivedMessage().getTagData().getEPC()));
		} finally {
			r.disconnect();
		}
	}

	/** Lock and kill through the LRP Reader, on a stand-in of their own: they change its tags. */
	@Test(timeout = 20000)
	public void lockedBankRefusesWriteAndKilledTagLeaves() throws Exception {
		ReaderStandIn own = new ReaderStandIn(0, "LRP", EPC1, EPC2);
		com.milerio.API.protocol.lrp.Reader r = new com.milerio.API.protocol.lrp.Reader("R", "TcpClient", "127.0.0.1:" + own.getPort());
		try {
			assertTrue(r.connect(false));
			// Matches EPC1 so that lockTag, which carries no select of its own here, locks that
			// tag's user bank.
			assertTrue(r.epcMatch(Util.convertHexStringToByteArray(EPC1)));
			LockTagParameter lock = new LockTagParameter();
			lock.lockMemory = LockMemory.User;
			lock.lockType = LockType.Lock;
			assertTrue(r.lockTag(lock));
			WriteTagParameter w = new WriteTagParameter();
			w.memoryBank = MemoryBank.UserMemory;
			w.writeData = Util.convertHexStringToByteArray("1122");
			w.selectTagParameter = select(EPC1);
			// The lock on EPC1's user bank refuses the write, while EPC2 with the same data is
			// accepted.
			assertFalse(r.writeTag(w));
			w.selectTagParameter = select(EPC2);
			assertTrue(r.writeTag(w));

			// writeTag's post-write hook clears the match, so EPC1 is matched again before the
			// kill.
			assertTrue(r.epcMatch(Util.convertHexStringToByteArray(EPC1)));
			assertTrue(r.killTag(new KillTagParameter()));
			// After the kill only EPC2 answers a scan.
			singleScanReports(r, h -> r.OnTagDataReceived = h, EPC2);
		} finally {
			r.disconnect();
			own.close();
		}
	}
}
