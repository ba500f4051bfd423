package com.milerio.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.WriteTagParameter;
import com.milerio.stub.reader.ReaderStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** CommonReader over LRP/TCP against the reader stand-in, as a caller uses it. */
public class LrpReaderTest extends ReaderJobs {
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
		assertTrue(reader.reader_SetPowerList(map(1, 20, 2, 21, 3, 22, 4, 23)));
		assertEquals(map(1, 20, 2, 21, 3, 22, 4, 23, 5, 30, 6, 30, 7, 30, 8, 30), reader.reader_GetPowerList());
	}

	@Test(timeout = 20000)
	public void gpoSetIsReadOnItsGpi() {
		assertTrue(reader.reader_SetGpo(map(2, 1)));
		// LRP reports the GPIs by 0-based index
		assertEquals(map(0, 0, 1, 1, 2, 0, 3, 0), reader.reader_GetGpi());
	}

	@Test(timeout = 20000)
	public void userBankWriteIsReadBack() {
		WriteTagParameter w = new WriteTagParameter();
		w.memoryBank = MemoryBank.UserMemory;
		w.memoryBankPtr = 1;
		w.accessPassword = new byte[4];
		w.writeData = Util.convertHexStringToByteArray("11223344");
		assertTrue(reader.WriteTag(w));
		ReadTagParameter r = new ReadTagParameter();
		r.memoryBank = MemoryBank.UserMemory;
		r.memoryBankPtr = 1;
		r.memoryBankLen = 2;
		RxdTagData tag = reader.ReadTag(r);
		assertEquals(EPC1, Util.convertByteArrayToHexString(tag.getEPC()));
		assertEquals("11223344", Util.convertByteArrayToHexString(tag.getUserData()));
	}
}
