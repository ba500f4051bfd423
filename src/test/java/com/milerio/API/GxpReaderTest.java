/*
 * Runs GXP over TCP against a ReaderStandIn holding EPC1 and EPC2, through a static CommonReader
 * opened in connect and closed in disconnect. Some tests open their own protocol-level gxp Reader
 * on the same port; others use a bare ServerSocket to check connect and disconnect at the socket
 * level. Most tests set a value and read it back, so one check covers both the request encoding
 * and the reply parsing. Some build frames in memory and feed them to a reply parser or to Decode
 * with no link at all. The GPI trigger test drives GPO 3 on the shared reader and reads the result
 * back as GPI3 trigger states.
 */
package com.milerio.API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_WGParameter;
import com.milerio.API.entityclass.IpParameter;
import com.milerio.API.entityclass.TagReportParameter;
import com.milerio.stub.reader.ReaderStandIn;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** CommonReader over GXP/TCP against the reader stand-in, as a caller uses it. */
public class GxpReaderTest extends ReaderJobs {
	private static ReaderStandIn standIn;
	private static CommonReader reader;

	@BeforeClass
	public static void connect() throws Exception {
		standIn = new ReaderStandIn(0, "GXP", EPC1, EPC2);
		reader = connect(standIn, ProtocolVersion.GXP);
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
		assertTrue(reader.reader_SetPowerList(map(1, 20, 2, 21)));
		// Antennas 1 and 2 take the new values 20 and 21, while antennas 3 and 4 stay at 30.
		assertEquals(map(1, 20, 2, 21, 3, 30, 4, 30), reader.reader_GetPowerList());
	}

	@Test(timeout = 20000)
	public void gpoSetIsReadOnItsGpi() {
		assertTrue(reader.reader_SetGpo(map(2, 1)));
		// With GPO 2 high, GPI 2 reads level 1 and the other three read 0.
		assertEquals(map(1, 0, 2, 1, 3, 0, 4, 0), reader.reader_GetGpi());
	}

	@Test(timeout = 20000)
	public void userBankWriteIsReadBack() {
		ReaderJobs.userBankWriteIsReadBack(reader, EPC1, (short) 1, "11223344");
	}

	@Test(timeout = 20000)
	public void lockedBankRefusesWrite() {
		ReaderJobs.lockedBankRefusesWrite(standIn, "GXP", EPC2);
	}

	@Test(timeout = 20000)
	public void killedTagIsNotRead() throws Exception {
		ReaderJobs.killedTagIsNotRead("GXP");
	}

	@Test(timeout = 20000)
	public void frequencyIsReadBack() {
		ReaderJobs.frequencyIsReadBack(reader);
	}

	@Test(timeout = 20000)
	public void ipWiegandAndTagReportAreReadBack() {
		// The cast to the gxp Reader exposes the IP, Wiegand and tag-report calls.
		com.milerio.API.protocol.gxp.Reader r = (com.milerio.API.protocol.gxp.Reader) open(standIn, "GXP");
		try {
			IpParameter ip = new IpParameter();
			ip.iP = "127.0.0.2";
			ip.subnet = "255.0.0.0";
			ip.gateway = "127.0.0.1";
			assertTrue(r.setIpParameter(ip));
			IpParameter back = r.getIpParameter();
			// Only address, subnet and gateway are compared, as lists, so one assert shows all
			// three.
			assertEquals(Arrays.asList(ip.iP, ip.subnet, ip.gateway), Arrays.asList(back.iP, back.subnet, back.gateway));
			Gate_WGParameter wg = new Gate_WGParameter();
			wg.isenable = Gate_WGParameter.WGEnable.enable;
			wg.format = Gate_WGParameter.WGConnFormat.WG_34;
			wg.transcontent = Gate_WGParameter.TransContent.TID_Tail;
			assertTrue(r.SetWGParameter(wg));
			Gate_WGParameter wgBack = r.getWGParameter();
			assertEquals(Arrays.asList(wg.isenable, wg.format, wg.transcontent), Arrays.asList(wgBack.isenable, wgBack.format, wgBack.transcontent));
			// Repeat time 200 and RSSI 60 go out as a short and a byte.
			assertTrue(r.SetTagReportParamter((short) 200, (byte) 60));
			TagReportParameter report = r.GetTagReportParamter();
			// The fields are widened to int because a Short or a Byte never equals the Integer 200
			// or 60 in List.equals.
			assertEquals(Arrays.asList(200, 60), Arrays.asList((int) report.repeatTime, (int) report.rssi));
		} finally {
			r.disconnect();
		}
	}

	@Test(timeout = 20000)
	public void sixBWriteIsInventoriedThenLocked() throws Exception {
		ReaderJobs.sixBWriteIsInventoriedThenLocked(reader, EPC1);
	}

	@Test(timeout = 20000)
	public void gpiTriggerStartsAndStopsAnInventory() throws Exception {
		List<String> states = new CopyOnWriteArrayList<>();
		Set<String> seen = ConcurrentHashMap.newKeySet();
		List<Long> times = new CopyOnWriteArrayList<>();
		// Each trigger state is logged as port,level together with its arrival time, for the order
		// and delay checks below.
		reader.OnRxdGpiTriggerState = (name, state) -> {
			states.add(state.port + "," + state.level);
			times.add(System.currentTimeMillis());
		};
		reader.OnTagDataReceivedHandle = (name, tag) -> seen.add(Util.convertByteArrayToHexString(tag.getEPC()));
		Gate_GpiTriggerParameter trigger = new Gate_GpiTriggerParameter();
		trigger.port = 2; // GPI3
		trigger.start = 3; // rising edge
		trigger.stop = 4; // falling edge
		assertTrue(reader.reader_SetGpiTrigger(trigger));
		// GPO 3 high is the rising edge on GPI3 that starts the inventory; the test waits for both
		// tags before lowering it.
		assertTrue(reader.reader_SetGpo(map(3, 1)));
		await(() -> seen.size() == 2);
		assertTrue(reader.reader_SetGpo(map(3, 0)));
		await(() -> states.size() == 2);
		// The start and stop states both report port 2, with levels 1 and then 0.
		assertEquals(Arrays.asList("2,1", "2,0"), states);

		// stop condition 5: the stop is reported the delay after the start, with no GPO change
		trigger.stop = 5;
		trigger.delay = 300;
		assertTrue(reader.reader_SetGpiTrigger(trigger));
		assertTrue(reader.reader_SetGpo(map(3, 1)));
		await(() -> states.size() == 4);
		// With a delay stop the level never drops, so both the start state and the stop state
		// report level 1.
		assertEquals(Arrays.asList("2,1", "2,1"), states.subList(2, 4));
		// The gap between start and stop must be at least 200, under the 300 delay to allow for
		// timing slack.
		assertTrue(times.toString(), times.get(3) - times.get(2) >= 200);
		assertTrue(reader.reader_SetGpo(map(3, 0)));
	}

	/** A GPI trigger's stop time goes out in the order the trigger query's reply parser reads it. */
	@Test(timeout = 20000)
	public void gpiTriggerStopTimeIsSentAsTheQueryReadsIt() {
		com.milerio.API.protocol.gxp.GpiTrigerParameter t = new com.milerio.API.protocol.gxp.GpiTrigerParameter();
		// 300 is 0x012C; if its two bytes were swapped, the parser would read back 0x2C01, which
		// is 11265.
		t.StopTime = 300;
		byte[] frame = new com.milerio.API.protocol.gxp.MsgGpiTriggerConfig(t).getTransmitterData();
		// the query's reply is the config body without its port byte: header (7), port, ..., CRC (2)
		byte[] reply = Arrays.copyOfRange(frame, 8, frame.length - 2);
		assertEquals(300, new com.milerio.API.protocol.gxp.MsgGpiTriggerQuery.ReceivedInfo(reply).getGpiTriggerParam().StopTime);
	}

	@Test(timeout = 20000)
	public void firmwareVersionIsTheReaders() {
		String version = reader.FirmwareVersionQuery();
		assertTrue(version, version.startsWith("V0.1.0.0.3.71.88.80."));
	}

	@Test(timeout = 20000)
	public void firmwareUpgradeTakesEachPacket() {
		com.milerio.API.protocol.gxp.Reader r = new com.milerio.API.protocol.gxp.Reader("Reader1", "TcpClient",
				"127.0.0.1:" + standIn.getPort());
		assertTrue(r.connect(false));
		try {
			// Three packets with serial numbers 0, 1 and 2, each 600 bytes of 0x55.
			for (int n = 0; n < 3; n++) {
				Gate_CtrbUpdataAppPackage pkg = new Gate_CtrbUpdataAppPackage();
				pkg.serialNumber = n;
				// Unanswered, the SDK would read the packet's first byte (0x55) as a failed result.
				pkg.updataPackage = new byte[600];
				Arrays.fill(pkg.updataPackage, (byte) 0x55);
				// firmwareUpgrade must return true for each packet in turn.
				assertTrue(r.firmwareUpgrade(pkg));
			}
		} finally {
			r.disconnect();
		}
	}

	@Test(timeout = 20000)
	public void frameWithEmptyBodyIsCut() {
		// 5A 00 01 02 FF 00 00 and the CRC: a frame with no body, alone and then two in a row
		byte[] frame = new com.milerio.API.protocol.gxp.MsgStop().getTransmitterData();
		com.milerio.API.protocol.gxp.Decode decode = new com.milerio.API.protocol.gxp.Decode();
		// parse splits a byte stream into whole frames; a lone frame must come back as one frame
		// equal to the input.
		List<byte[]> frames = decode.parse(frame);
		assertEquals(1, frames.size());
		assertArrayEquals(frame, frames.get(0));
		// Arrays.copyOf doubles the length and pads with zeros; arraycopy then fills the second
		// half with another copy of the frame.
		byte[] two = Arrays.copyOf(frame, 2 * frame.length);
		System.arraycopy(frame, 0, two, frame.length, frame.length);
		// Two frames back to back, neither with a body, must split into two.
		assertEquals(2, decode.parse(two).size());
	}

	@Test(timeout = 20000)
	public void connectWhereNothingListensFails() throws Exception {
		int port;
		// A loopback socket on a system-chosen port is bound and closed at once, leaving a port
		// with no listener.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		CommonReader none = new CommonReader("Reader1", "TcpClient", "127.0.0.1:" + port);
		none.setProtocol(ProtocolVersion.GXP);
		// connect is expected to return false, not throw, when the link is refused.
		assertFalse(none.connect(false, null));
	}

	@Test(timeout = 20000)
	public void disconnectClosesTheLink() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			s.setSoTimeout(5000);
			CommonReader r = new CommonReader("Reader1", "TcpClient", "127.0.0.1:" + s.getLocalPort());
			r.setProtocol(ProtocolVersion.GXP);
			// connect is expected to succeed on the TCP link alone, with no device replies.
			assertTrue(r.connect(false, null));
			try (Socket link = s.accept()) {
				link.setSoTimeout(5000);
				r.disconnect();
				InputStream in = link.getInputStream();
				// reads the connect message, then the end of the link; a link left open times out
				try {
					// Reading to the end of the stream shows the link was closed. An open link
					// gives a SocketTimeoutException after 5000 ms instead, which is not a
					// SocketException, so it escapes the catch and fails the test.
					while (in.read(new byte[256]) >= 0) {
					}
				} catch (SocketException reset) {
					// the SDK closes with linger 0, which resets the link
				}
			}
		}
	}

	/**
	 * Replies and tag reports over RS485 carry the address after their type (here 0 and 0x85), and
	 * their bodies are still read.
	 */
	@Test(timeout = 20000)
	public void rs485RepliesAndTagReportsAreRead() throws Exception {
		com.milerio.API.protocol.gxp.Reader r = (com.milerio.API.protocol.gxp.Reader) open(standIn, "GXP");
		try {
			// Address 0 and address 0x85 (the byte -123) cover a zero address and one with the
			// high bit set.
			for (int address : new int[] { 0, 0x85 }) {
				com.milerio.API.protocol.gxp.MsgPowerQuery query = rs485(new com.milerio.API.protocol.gxp.MsgPowerQuery(), address);
				assertTrue(r.send(query));
				// Only the count of four antennas is checked here.
				assertEquals(4, query.getReceivedMessage().getPowerList().size());
			}
			Set<String> seen = ConcurrentHashMap.newKeySet();
			r.OnTagDataReceived = (name, tag) -> seen.add(Util.convertByteArrayToHexString(tag.getEPC()));
			com.milerio.API.entityclass.ScanTagParameter param = new com.milerio.API.entityclass.ScanTagParameter();
			param.antenna = 1;
			assertTrue(r.send(rs485(new com.milerio.API.protocol.gxp.MsgTagInventory(param), 0x85)));
			await(() -> seen.size() == 2);
		} finally {
			r.disconnect();
		}
	}

	/**
	 * Same reflection helper as in CrpReaderTest, but on the gxp MessageFrame and its IsRS485
	 * field; the int address is narrowed to a byte, so 0x85 becomes -123.
	 */
	private static <T extends com.milerio.API.protocol.gxp.MessageFrame> T rs485(T msg, int address) throws Exception {
		java.lang.reflect.Field f = com.milerio.API.protocol.gxp.MessageFrame.class.getDeclaredField("address");
		f.setAccessible(true);
		f.setByte(msg, (byte) address);
		msg.IsRS485 = true;
		return msg;
	}
}
