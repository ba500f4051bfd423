package com.milerio.API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.stub.reader.ReaderStandIn;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

/** CommonReader over DRP (HF)/TCP against the reader stand-in, as a caller uses it. */
public class DrpReaderTest extends ReaderJobs {

	@Test(timeout = 20000)
	public void uploadedTagReachesHandlerThenUserBlocksRead() throws Exception {
		try (ReaderStandIn standIn = new ReaderStandIn(0, "DRP", PrpReaderTest.UID1)) {
			Set<String> seen = ConcurrentHashMap.newKeySet();
			CommonReader reader = new CommonReader("Reader1", "TcpClient", "127.0.0.1:" + standIn.getPort());
			reader.setProtocol(ProtocolVersion.DRP);
			// the reader uploads the tag a second after the link opens, unasked
			reader.OnTagDataReceivedHandle = (name, tag) -> seen.add(Util.convertByteArrayToHexString(tag.getTID()));
			assertTrue(reader.connect(false, null));
			try {
				// The uploaded tag carries UID1 in its TID, compared as hex.
				await(() -> seen.contains(PrpReaderTest.UID1));
				assertTrue(reader.reader_StopInventory());
				// A default ReadTagParameter is expected to give 16 zero bytes of user data.
				assertArrayEquals(new byte[16], reader.ReadTag(new ReadTagParameter()).getUserData());
			} finally {
				reader.disconnect();
			}
		}
	}

	@Test(timeout = 20000)
	public void factoryReaderReadsUserBlocks() throws Exception {
		try (ReaderStandIn standIn = new ReaderStandIn(0, "DRP", PrpReaderTest.UID1)) {
			IReader r = factoryReader("DRP", standIn);
			try {
				assertArrayEquals(new byte[16], r.readTag(new ReadTagParameter()).getUserData());
			} finally {
				r.disconnect();
			}
		}
	}
}
