package com.milerio.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;
import com.milerio.stub.reader.ReaderStandIn;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** CommonReader over PRP (HF)/TCP against the reader stand-in, as a caller uses it. */
public class PrpReaderTest extends ReaderJobs {
	static final String UID1 = "E004015012345601";
	static final String UID2 = "E004015012345602";
	private static ReaderStandIn standIn;
	private static CommonReader reader;

	@BeforeClass
	public static void connect() throws Exception {
		standIn = new ReaderStandIn(0, "PRP", UID1, UID2);
		reader = connect(standIn, ProtocolVersion.PRP);
	}

	@AfterClass
	public static void disconnect() throws Exception {
		reader.disconnect();
		standIn.close();
	}

	@Test(timeout = 20000)
	public void inventoryReportsEachUidUntilStopped() throws Exception {
		Set<String> seen = ConcurrentHashMap.newKeySet();
		reader.OnTagDataReceivedHandle = (name, tag) -> seen.add(Util.convertByteArrayToHexString(tag.getEPC()));
		assertTrue(reader.reader_Inventory(new ScanTagParameter(), (byte) 1));
		await(() -> seen.size() == 2);
		assertTrue(reader.reader_StopInventory());
		assertEquals(new HashSet<>(Arrays.asList(UID1, UID2)), seen);
		Thread.sleep(700);
		seen.clear();
		Thread.sleep(700);
		assertEquals(new HashSet<String>(), seen);
	}

	@Test(timeout = 20000)
	public void userBlocksWriteIsReadBackByUid() {
		ReadTagParameter r = new ReadTagParameter();
		r.memoryBank = MemoryBank.TIDMemory;
		byte[] uid = reader.ReadTag(r).getTID();
		assertEquals(UID1, Util.convertByteArrayToHexString(uid));
		WriteTagParameter w = new WriteTagParameter();
		w.memoryBank = MemoryBank.UserMemory;
		w.selectTagParameter = uid;
		w.writeData = Util.convertHexStringToByteArray("00112233445566778899AABBCCDDEEFF");
		assertTrue(reader.WriteTag(w));
		r.memoryBank = MemoryBank.UserMemory;
		r.selectTagParameter = uid;
		assertEquals("00112233445566778899AABBCCDDEEFF", Util.convertByteArrayToHexString(reader.ReadTag(r).getUserData()));
	}

	@Test(timeout = 20000)
	public void factoryReaderWriteToAbsentTagFails() {
		IReader r = factoryReader("PRP", standIn);
		try {
			WriteTagParameter w = new WriteTagParameter();
			w.memoryBank = MemoryBank.UserMemory;
			w.selectTagParameter = Util.convertHexStringToByteArray("E004015012345609");
			w.writeData = new byte[4];
			assertFalse(r.writeTag(w));
		} finally {
			r.disconnect();
		}
	}
}
