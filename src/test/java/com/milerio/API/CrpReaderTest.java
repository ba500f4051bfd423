/*
 * Runs CRP over TCP against one ReaderStandIn holding EPC1 and EPC2. A static CommonReader, opened
 * in connect and closed in disconnect, serves the simple set-and-query tests. Other tests open
 * their own factory-made or protocol-level Reader on the same port and disconnect it in finally.
 * Protocol-level tests pass message objects straight to send and read each reply from
 * getReceivedMessage. Two of them change frames first: one marks them RS485 with an address, the
 * other builds a trigger-query reply body by hand.
 */
package com.milerio.API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milerio.API.entityclass.FrequencyArea;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.protocol.crp.GpiTrigerParameter;
import com.milerio.API.protocol.crp.MessageFrame;
import com.milerio.API.protocol.crp.MsgFrequencyBandConfig;
import com.milerio.API.protocol.crp.MsgFrequencyBandQuery;
import com.milerio.API.protocol.crp.MsgGpiTriggerConfig;
import com.milerio.API.protocol.crp.MsgGpiTriggerQuery;
import com.milerio.API.protocol.crp.MsgPowerQuery;
import com.milerio.API.protocol.crp.MsgTagInventory;
import com.milerio.API.protocol.crp.Reader;
import com.milerio.stub.reader.ReaderStandIn;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
		// Only antenna 1 is set, to 20; the query expects antennas 2 to 4 still at 30, so a set
		// leaves the antennas it does not name as they were.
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
			// getPowerList is asked for 4 antennas, and all of them are expected at 30.
			assertEquals(map(1, 30, 2, 30, 3, 30, 4, 30), r.getPowerList(4));
		} finally {
			r.disconnect();
		}
	}

	@Test(timeout = 20000)
	public void keepAliveEchoesItsSerialNumber() {
		IReader r = open(standIn, "CRP");
		try {
			// keepAlive is expected to return true when the reply echoes this serial number; its
			// four distinct bytes 12, AB, 34 and CD mean a byte-swapped echo (CD34AB12) would not
			// match.
			assertTrue(r.keepAlive(0x12AB34CD));
		} finally {
			r.disconnect();
		}
	}

	@Test(timeout = 20000)
	public void frequencyWithoutALinkIsNull() {
		// The reader was never connected, so getFrequency gives null rather than throwing.
		assertNull(ReaderFactory.createReader("CRP", "Reader3").getFrequency());
	}

	/** A custom band is set with the caller's start frequency, spacing, count and switch interval. */
	@Test(timeout = 20000)
	public void customBandIsReadBack() {
		// The cast to the protocol-level Reader lets the test send raw message objects.
		Reader r = (Reader) open(standIn, "CRP");
		try {
			FrequencyParameter f = new FrequencyParameter();
			f.frequencyBand = FrequencyArea.CUSTOM;
			f.startFreq = 902750;
			f.freqSpace = 50;
			f.freqNum = 8;
			f.switchInterval = 2;
			assertTrue(r.send(new MsgFrequencyBandConfig(f)));
			MsgFrequencyBandQuery q = new MsgFrequencyBandQuery();
			assertTrue(r.send(q));
			FrequencyParameter b = q.getReceivedMessage().getFrequencyBand();
			// The five fields are joined into one string so that a single assert shows all of them
			// when any one differs.
			assertEquals("CUSTOM 902750 50 8 2", b.frequencyBand + " " + b.startFreq + " " + b.freqSpace + " " + b.freqNum + " " + b.switchInterval);
		} finally {
			r.disconnect();
		}
	}

	/** Replies and tag reports over RS485 (an address byte after the type) are read. */
	@Test(timeout = 20000)
	public void rs485RepliesAndTagReportsAreRead() throws Exception {
		Reader r = (Reader) open(standIn, "CRP");
		try {
			// With 0x85 the address byte has its high bit set and goes out as -123, so values on
			// both sides of 127 are covered.
			for (int address : new int[] { 5, 0x85 }) {
				MsgPowerQuery query = rs485(new MsgPowerQuery(), address);
				assertTrue(r.send(query));
				assertEquals(map(1, 30, 2, 30, 3, 30, 4, 30), query.getReceivedMessage().getPowerList());
			}
			Set<String> seen = ConcurrentHashMap.newKeySet();
			r.OnTagDataReceived = (name, tag) -> seen.add(Util.convertByteArrayToHexString(tag.getEPC()));
			ScanTagParameter param = new ScanTagParameter();
			param.antenna = 1;
			assertTrue(r.send(rs485(new MsgTagInventory(param), 0x85)));
			await(() -> seen.size() == 2);
		} finally {
			r.disconnect();
		}
	}

	/**
	 * Writes MessageFrame's private address field by reflection and sets isRS485, then returns the
	 * same message so it can go straight into send. The int is narrowed to a byte, so 0x85 becomes
	 * -123.
	 */
	private static <T extends MessageFrame> T rs485(T msg, int address) throws Exception {
		Field f = MessageFrame.class.getDeclaredField("address");
		f.setAccessible(true);
		f.setByte(msg, (byte) address);
		msg.isRS485 = true;
		return msg;
	}

	/** A GPI trigger with stop condition Delay stops its inventory its stop time after the start. */
	@Test(timeout = 20000)
	public void gpiTriggerDelayStopsAfterItsStopTime() throws Exception {
		Reader r = (Reader) open(standIn, "CRP");
		try {
			List<Long> reports = new CopyOnWriteArrayList<>();
			r.OnTagDataReceived = (name, tag) -> reports.add(System.currentTimeMillis());
			ScanTagParameter inventory = new ScanTagParameter();
			inventory.antenna = 1;
			GpiTrigerParameter t = new GpiTrigerParameter();
			t.port = GpiTrigerParameter.GpiPort.GPI2;
			t.startCondition = GpiTrigerParameter.TriggerStartCondition.RisingEdge;
			t.msg = new MsgTagInventory(inventory);
			t.stopCondition = GpiTrigerParameter.TriggerStopCondition.Delay;
			// Stop time is 1000 after the start; the checks below leave slack on both sides of it.
			t.stopTime = 1000;
			MsgGpiTriggerConfig config = new MsgGpiTriggerConfig(t);
			assertTrue(r.send(config));
			assertEquals(0, config.getReceivedMessage().getConfigResult());
			long start = System.currentTimeMillis();
			assertTrue(r.setGpoLevel(map(2, 1)));
			// By 1600 ms the 1000 ms delay stop should have passed; after that, the count must not
			// grow over another 500 ms.
			Thread.sleep(1600);
			int count = reports.size();
			Thread.sleep(500);
			assertEquals("still reporting", count, reports.size());
			// The last report must come at least 600 ms after start, so an inventory that stopped
			// well before its 1000 ms stop time fails.
			assertTrue("stopped early", reports.get(count - 1) - start >= 600);
		} finally {
			r.disconnect();
		}
	}

	/** A GPI trigger query reply gives back the trigger's message, as MsgGpiTriggerConfig sends it. */
	@Test
	public void gpiTriggerQueryKeepsItsMessage() {
		ScanTagParameter inventory = new ScanTagParameter();
		inventory.antenna = 2;
		byte[] frame = new MsgTagInventory(inventory).getTransmitterData();
		// The inner part leaves out the frame's first byte and its last two. For a 10-byte frame n
		// is 7, and frame[1..7] lands in body[3..9].
		int n = frame.length - 3;
		// The body built here holds 3 in byte 0, zero in byte 1, n in byte 2, then the n inner
		// bytes, then three zero bytes.
		byte[] body = new byte[n + 6];
		body[0] = 3;
		body[2] = (byte) n;
		System.arraycopy(frame, 1, body, 3, n);
		GpiTrigerParameter t = new MsgGpiTriggerQuery.ReceivedInfo(body).getGpiTriggerParam();
		// The parser must rebuild the whole frame, including its first byte and trailing bytes,
		// exactly as MsgTagInventory sends it.
		assertArrayEquals(frame, t.msg.getTransmitterData());
	}
}
