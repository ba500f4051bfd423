/*
 * Runs CommonReader and the PRP (HF) Readers from ReaderFactory over TCP against a ReaderStandIn
 * holding two 8-byte UIDs, and checks PRP frame decoding directly. One CommonReader is shared by
 * the class; factoryReader opens separate links for tests that must not disturb it. The last two
 * tests build reply frames with replyFrame and pass them to Decode and MsgTagInventory without any
 * network.
 */
package com.milerio.API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;
import com.milerio.API.protocol.prp.Checksum;
import com.milerio.API.protocol.prp.Decode;
import com.milerio.API.protocol.prp.MsgTagInventory;
import com.milerio.stub.reader.ReaderStandIn;

import java.io.Closeable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** CommonReader over PRP (HF)/TCP against the reader stand-in, as a caller uses it. */
public class PrpReaderTest extends ReaderJobs {
	/**
	 * 8-byte HF UIDs; they differ only in their last byte.
	 */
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
		// The first sleep lets reports already in flight arrive before the set is cleared; the
		// second checks that none follow.
		Thread.sleep(700);
		seen.clear();
		Thread.sleep(700);
		assertEquals(new HashSet<String>(), seen);
	}

	@Test(timeout = 20000)
	public void userBlocksWriteIsReadBackByUid() {
		ReadTagParameter r = new ReadTagParameter();
		r.memoryBank = MemoryBank.TIDMemory;
		// With no select, the first tag's UID comes back, UID1, and is then used as the select for
		// the write and read.
		byte[] uid = reader.ReadTag(r).getTID();
		assertEquals(UID1, Util.convertByteArrayToHexString(uid));
		WriteTagParameter w = new WriteTagParameter();
		w.memoryBank = MemoryBank.UserMemory;
		// On PRP the select is the raw UID, not the bank, pointer and length block that
		// ReaderJobs.select builds.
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
			// This UID is not among the ReaderStandIn's tags, so the write finds no tag and must
			// fail.
			w.selectTagParameter = Util.convertHexStringToByteArray("E004015012345609");
			w.writeData = new byte[4];
			assertFalse(r.writeTag(w));
		} finally {
			r.disconnect();
		}
	}

	/** Closing the reader while its inventory polls ends the polling timer's thread. */
	@Test(timeout = 20000)
	public void closeEndsInventoryPolling() throws Exception {
		IReader r = factoryReader("PRP", standIn);
		// Snapshot of the threads that exist before the inventory starts, so only threads it
		// creates are checked.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		assertTrue(r.tagInventory(new ScanTagParameter()));
		((Closeable) r).close();
		await(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> !before.contains(t) && t.getName().startsWith("Timer-")));
	}

	/** A reply frame (7E 55, length, 00 00 01 00, type, body, CRC) of this type and body. */
	private static byte[] replyFrame(int type, byte[] body) {
		// Twelve bytes of framing around the body: 120 body bytes give a 132-byte frame.
		byte[] f = new byte[12 + body.length];
		f[0] = 0x7E;
		f[1] = 0x55;
		// Counts everything after the 7E 55 header and the length byte itself: 132 - 3 = 129.
		f[2] = (byte) (f.length - 3);
		f[5] = 1;
		f[8] = (byte) type;
		System.arraycopy(body, 0, f, 10, body.length);
		// The CRC covers from the length byte up to the end of the body, leaving out the header
		// and the 2 CRC bytes.
		int crc = Checksum.calCrc(f, 2, f.length - 4);
		// The CRC is stored low byte first.
		f[f.length - 2] = (byte) crc;
		f[f.length - 1] = (byte) (crc >> 8);
		return f;
	}

	@Test
	public void replyOfMoreThan127BytesIsDecoded() {
		// The length byte is 129 here, negative as a signed Java byte, which is the case this test
		// checks Decode with.
		byte[] frame = replyFrame(0x22, new byte[120]);
		List<byte[]> frames = new Decode().parse(frame);
		assertEquals(1, frames.size());
		assertArrayEquals(frame, frames.get(0));
	}

	@Test
	public void inventoryReplyOfTwoBlocksGivesEachTagItsOwnData() {
		byte[] p = Util.convertHexStringToByteArray("01" + "00" + "02" + "0001" + "02" + UID1 + UID2 + "0000"
				+ "1111111122222222" + "3333333344444444" + "0101");
		byte[] body = new byte[2 + p.length];
		// Body byte 0 carries the payload length, 42 bytes here, and byte 1 stays 0; the payload
		// follows from byte 2.
		body[0] = (byte) p.length;
		System.arraycopy(p, 0, body, 2, p.length);
		MsgTagInventory reply = new MsgTagInventory();
		reply.setReceivedData(replyFrame(0x3F, body));
		List<RxdTagData> tags = reply.getTagDatas();
		assertEquals(2, tags.size());
		// The first 8-byte block belongs to the first UID and the second to the second, not both
		// to one tag.
		assertEquals("1111111122222222", Util.convertByteArrayToHexString(tags.get(0).getUserData()));
		assertEquals("3333333344444444", Util.convertByteArrayToHexString(tags.get(1).getUserData()));
	}
}
