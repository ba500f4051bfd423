/*
 * Tests the RRP Reader as ReaderFactory builds it, over TCP to a ReaderStandIn holding EPC1 and
 * EPC2. One connected reader is shared by the class; the kill test starts a ReaderStandIn of its
 * own because a killed tag stays gone. Settings, GPO and GPI levels, and lock, write and read are
 * each checked by reading back what was set.
 */
package com.milerio.API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.FrequencyArea;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.KillTagParameter;
import com.milerio.API.entityclass.LockMemory;
import com.milerio.API.entityclass.LockTagParameter;
import com.milerio.API.entityclass.LockType;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;
import com.milerio.stub.reader.ReaderStandIn;

import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The RRP Reader as ReaderFactory builds it, given a TcpClientPort to the reader stand-in. */
public class RrpReaderTest extends ReaderJobs {
	private static ReaderStandIn standIn;
	/**
	 * Shared across tests, so EPC1's user bank stays locked once the lock test has run; no other
	 * test here writes to it.
	 */
	private static IReader reader;

	@BeforeClass
	public static void connect() throws Exception {
		standIn = new ReaderStandIn(0, "RRP", EPC1, EPC2);
		reader = factoryReader("RRP", standIn);
	}

	@AfterClass
	public static void disconnect() throws Exception {
		reader.disconnect();
		standIn.close();
	}

	@Test(timeout = 20000)
	public void settingsAreReadBack() {
		FrequencyParameter f = new FrequencyParameter();
		f.frequencyBand = FrequencyArea.CN1;
		f.frequencyList = new byte[] { 3, 4 };
		assertTrue(reader.setFrequency(f));
		// The band and the channel list are each read back with their own query.
		assertEquals(FrequencyArea.CN1, reader.getFrequency().frequencyBand);
		assertArrayEquals(f.frequencyList, reader.getFrequency().frequencyList);
		HashMap<EpcBasebandParam, Byte> baseband = new HashMap<>();
		baseband.put(EpcBasebandParam.BasebandRate, (byte) 2);
		baseband.put(EpcBasebandParam.Session, (byte) 1);
		baseband.put(EpcBasebandParam.Q, (byte) 4);
		baseband.put(EpcBasebandParam.Flag, (byte) 1);
		assertTrue(reader.setEpcBasebandParameter(baseband));
		// All four baseband settings must come back as one equal map.
		assertEquals(baseband, reader.getEpcBasebandParameter());
		assertTrue(reader.setGpoLevel(map(2, 1)));
		// On RRP the GPIs are keyed from 1, so GPO 2 set high reads as GPI 2 at 1, unlike LRP's
		// 0-based keys.
		assertEquals(map(1, 0, 2, 1, 3, 0, 4, 0), reader.getGpiLevel());
	}

	@Test(timeout = 20000)
	public void lockedBankRefusesWriteWhileOtherTagIsWrittenAndRead() {
		LockTagParameter lock = new LockTagParameter();
		lock.lockMemory = LockMemory.User;
		lock.lockType = LockType.Lock;
		lock.accessPassword = new byte[4];
		lock.selectTagParameter = select(EPC1);
		assertTrue(reader.lockTag(lock));
		WriteTagParameter w = new WriteTagParameter();
		w.memoryBank = MemoryBank.UserMemory;
		w.accessPassword = new byte[4];
		w.writeData = Util.convertHexStringToByteArray("A1B2");
		w.selectTagParameter = select(EPC1);
		// EPC1's locked user bank refuses the write, while the same write to EPC2 below succeeds.
		assertFalse(reader.writeTag(w));
		w.selectTagParameter = select(EPC2);
		assertTrue(reader.writeTag(w));
		ReadTagParameter r = new ReadTagParameter();
		r.memoryBank = MemoryBank.UserMemory;
		// One word is 2 bytes, the "A1B2" just written; the pointer is left at its default, the
		// same as the write's.
		r.memoryBankLen = 1;
		r.accessPassword = new byte[4];
		r.selectTagParameter = select(EPC2);
		assertEquals("A1B2", Util.convertByteArrayToHexString(reader.readTag(r).getUserData()));
	}

	@Test(timeout = 20000)
	public void killedTagIsNotInventoried() throws Exception {
		ReaderStandIn own = new ReaderStandIn(0, "RRP", EPC1, EPC2);
		IReader r = factoryReader("RRP", own);
		try {
			KillTagParameter kill = new KillTagParameter();
			kill.selectTagParameter = select(EPC1);
			assertTrue(r.killTag(kill));
			// The cast is needed because OnTagDataReceived is a field of the RRP Reader, not of
			// IReader; only EPC2 is left to answer.
			singleScanReports(r, h -> ((com.milerio.API.protocol.rrp.Reader) r).OnTagDataReceived = h, EPC2);
		} finally {
			r.disconnect();
			own.close();
		}
	}
}
