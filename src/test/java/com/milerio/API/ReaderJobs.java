package com.milerio.API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milerio.API.entityclass.FrequencyArea;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.KillTagParameter;
import com.milerio.API.entityclass.LockMemory;
import com.milerio.API.entityclass.LockTagParameter;
import com.milerio.API.entityclass.LockType;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.Scan6BTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;
import com.milerio.stub.reader.ReaderStandIn;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** What the per-protocol tests share: the stand-in's tags, connecting, and an inventory run. */
abstract class ReaderJobs {
	static final String EPC1 = "E2003412B802011826304501";
	static final String EPC2 = "E2003412B802011826304502";

	static CommonReader connect(ReaderStandIn standIn, ProtocolVersion protocol) {
		CommonReader reader = new CommonReader("Reader1", "TcpClient", "127.0.0.1:" + standIn.getPort());
		reader.setProtocol(protocol);
		assertTrue(reader.connect(false, null));
		return reader;
	}

	/** A protocol's Reader as ReaderFactory builds it, given a TcpClientPort and connected. */
	static IReader factoryReader(String protocol, ReaderStandIn standIn) {
		IReader r = ReaderFactory.createReader(protocol, "Reader1");
		r.setCommPort(new TcpClientPort("127.0.0.1", standIn.getPort()));
		assertTrue(r.connect(false));
		return r;
	}

	/** A single scan on antenna 1 reports exactly these EPCs; setHandler installs its tag handler. */
	static void singleScanReports(IReader r, Consumer<TagDataReceivedHandle> setHandler, String... epcs) throws InterruptedException {
		Set<String> seen = ConcurrentHashMap.newKeySet();
		setHandler.accept((name, tag) -> seen.add(Util.convertByteArrayToHexString(tag.getEPC())));
		assertTrue(r.scanEPC(1, false));
		await(() -> !seen.isEmpty());
		Thread.sleep(200);
		assertEquals(new HashSet<>(Arrays.asList(epcs)), seen);
	}

	/** The stand-in's TID: E28011052000, then the EPC's last 6 bytes. */
	static String tid(String epc) {
		return "E28011052000" + epc.substring(epc.length() - 12);
	}

	/**
	 * Inventory on antennas 1 and 2: each EPC is reported on each (with its TID when asked for)
	 * and nothing else; after the stop no more reports come.
	 */
	static void inventoryThenStop(CommonReader reader, boolean withTid) throws InterruptedException {
		Set<String> seen = ConcurrentHashMap.newKeySet();
		reader.OnTagDataReceivedHandle = (name, tag) -> seen.add(Util.convertByteArrayToHexString(tag.getEPC())
				+ ",ant:" + tag.getAntenna() + (withTid ? "," + Util.convertByteArrayToHexString(tag.getTID()) : ""));
		ScanTagParameter param = new ScanTagParameter();
		param.antenna = 0x3;
		param.tidParameter = withTid ? new byte[] { 0, 6 } : null;
		assertTrue(reader.reader_Inventory(param, (byte) 1));
		Set<String> want = new HashSet<>();
		for (String epc : new String[] { EPC1, EPC2 }) {
			for (int ant = 1; ant <= 2; ant++) {
				want.add(epc + ",ant:" + ant + (withTid ? "," + tid(epc) : ""));
			}
		}
		await(() -> seen.containsAll(want));
		assertTrue(reader.reader_StopInventory());
		assertEquals(want, new HashSet<>(seen));
		Thread.sleep(300);
		seen.clear();
		Thread.sleep(500);
		assertEquals(new HashSet<String>(), seen);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	static HashMap<Byte, Byte> map(int... keyValues) {
		HashMap<Byte, Byte> m = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((byte) keyValues[i], (byte) keyValues[i + 1]);
		}
		return m;
	}

	/** Select block for one EPC: bank 1, bit 32 (after CRC and PC), its bit count, the EPC. */
	static byte[] select(String epc) {
		byte[] e = Util.convertHexStringToByteArray(epc);
		byte[] s = new byte[4 + e.length];
		s[0] = 1;
		s[2] = 0x20;
		s[3] = (byte) (e.length * 8);
		System.arraycopy(e, 0, s, 4, e.length);
		return s;
	}

	/** Writes two words into the user bank of the tag selected by its EPC, then reads them back. */
	static void userBankWriteIsReadBack(CommonReader reader, String epc, short ptr, String data) {
		WriteTagParameter w = new WriteTagParameter();
		w.memoryBank = MemoryBank.UserMemory;
		w.memoryBankPtr = ptr;
		w.writeData = Util.convertHexStringToByteArray(data);
		w.selectTagParameter = select(epc);
		assertTrue(reader.WriteTag(w));
		ReadTagParameter r = new ReadTagParameter();
		r.memoryBank = MemoryBank.UserMemory;
		r.memoryBankPtr = ptr;
		r.memoryBankLen = 2;
		r.selectTagParameter = select(epc);
		RxdTagData tag = reader.ReadTag(r);
		assertEquals(epc, Util.convertByteArrayToHexString(tag.getEPC()));
		assertEquals(data, Util.convertByteArrayToHexString(tag.getUserData()));
	}

	/** The protocol's Reader from ReaderFactory on a link of its own to the stand-in. */
	static IReader open(ReaderStandIn standIn, String protocol) {
		IReader r = ReaderFactory.createReader(protocol, "Reader2");
		r.setCommPort(new TcpClientPort("127.0.0.1", standIn.getPort()));
		assertTrue(r.connect(false));
		return r;
	}

	/** The user bank of the tag selected by its EPC takes a write, is locked, then refuses it. */
	static void lockedBankRefusesWrite(ReaderStandIn standIn, String protocol, String epc) {
		IReader r = open(standIn, protocol);
		try {
			WriteTagParameter w = new WriteTagParameter();
			w.memoryBank = MemoryBank.UserMemory;
			w.memoryBankPtr = 8;
			w.writeData = new byte[] { 1, 2 };
			w.selectTagParameter = select(epc);
			assertTrue(r.writeTag(w));
			LockTagParameter l = new LockTagParameter();
			l.lockMemory = LockMemory.User;
			l.lockType = LockType.Lock;
			l.selectTagParameter = select(epc);
			assertTrue(r.lockTag(l));
			assertFalse(r.writeTag(w));
		} finally {
			r.disconnect();
		}
	}

	/** A killed tag no longer answers a read aimed at it; the other tag still does. */
	static void killedTagIsNotRead(String protocol) throws IOException {
		try (ReaderStandIn s = new ReaderStandIn(0, protocol, EPC1, EPC2)) {
			IReader r = open(s, protocol);
			try {
				KillTagParameter k = new KillTagParameter();
				k.selectTagParameter = select(EPC1);
				assertTrue(r.killTag(k));
				ReadTagParameter read = new ReadTagParameter();
				read.selectTagParameter = select(EPC1);
				assertNull(r.readTag(read));
				read.selectTagParameter = select(EPC2);
				assertNotNull(r.readTag(read));
			} finally {
				r.disconnect();
			}
		}
	}

	/** A frequency band and channel list set is what the frequency query returns. */
	static void frequencyIsReadBack(CommonReader reader) {
		FrequencyParameter f = new FrequencyParameter();
		f.frequencyBand = FrequencyArea.ETSI;
		f.frequencyList = new byte[] { 1, 2, 3 };
		assertTrue(reader.reader_SetFrequency(f));
		FrequencyParameter back = reader.getFrequency();
		assertEquals(FrequencyArea.ETSI, back.frequencyBand);
		assertFalse(back.isAutoSet);
		assertArrayEquals(f.frequencyList, back.frequencyList);
	}

	/**
	 * 6B, on the tag whose ID is the EPC's first 8 bytes: a write to its data area is reported by
	 * an inventory that reads it; once a byte of it is locked, the write is refused.
	 */
	static void sixBWriteIsInventoriedThenLocked(CommonReader reader, String epc) throws InterruptedException {
		String uid = epc.substring(0, 16);
		Scan6BTagParameter w = new Scan6BTagParameter();
		w.tidParameter = Util.convertHexStringToByteArray(uid);
		w.dataParameter = new byte[] { 32, 4 };
		w.writedata = new byte[] { 9, 8, 7, 6 };
		assertTrue(reader.Write6BTag(w));
		Map<String, String> seen = new ConcurrentHashMap<>();
		reader.OnTagDataReceivedHandle = (name, tag) -> seen.put(Util.convertByteArrayToHexString(tag.getTID()),
				Util.convertByteArrayToHexString(tag.getUserData()));
		ScanTagParameter inventory = new ScanTagParameter();
		inventory.userDataParameter = new byte[] { 0, 32, 4 };
		assertTrue(reader.reader_Inventory6B(inventory, (byte) 1));
		await(() -> seen.containsKey(uid));
		assertTrue(reader.reader_StopInventory());
		assertEquals("09080706", seen.get(uid));
		assertArrayEquals(new byte[] { 1, 0 }, reader.Lock6BTag(w));
		assertArrayEquals(new byte[] { 1, 1 }, reader.QueryLock6BTag(w));
		assertFalse(reader.Write6BTag(w));
	}
}
