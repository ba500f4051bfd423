/*
 * Drives a CommonGate over TCP against a ReaderStandIn started once for the class, with each test
 * choosing the reader module protocol (LRP, GXP or RRP). It checks inventory reports, power,
 * frequency, trigger frames, people counts, GPIO triggers, IR events, tag-library commands and
 * callbacks. Tag reports arrive through the handler set in connect and collect in seen as strings.
 * await, map, tid, EPC1 and EPC2 come from the ReaderJobs superclass. The ReaderStandIn keeps its
 * state across tests, so the filter test puts an empty filter back, and disconnect resets the
 * static GlobalData fields after each test.
 */
package com.milerio.API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milerio.API.entityclass.EasMatchParameter;
import com.milerio.API.entityclass.FrequencyArea;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_PeopleCountConfigParameter;
import com.milerio.API.entityclass.Gate_PeopleCountQueryParameter;
import com.milerio.API.entityclass.Gate_ReaderClientParameter;
import com.milerio.API.entityclass.RemoteServerParameter;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.TriggerFrameParameter;
import com.milerio.stub.reader.ReaderStandIn;
import com.milerio.ui.GlobalData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * CommonGate as bookclient and GlobalData drive it, against the GRP stand-in playing a gate with
 * built-in LRP, GXP and RRP reader modules.
 */
public class CommonGateTest extends ReaderJobs {
	/**
	 * One ReaderStandIn serves the whole class; connect reads its port with getPort.
	 */
	private static ReaderStandIn standIn;
	private CommonGate gate;
	/** EPC, antenna and TID (or port) of each tag report. */
	private final Set<String> seen = ConcurrentHashMap.newKeySet();

	@BeforeClass
	public static void start() throws Exception {
		standIn = new ReaderStandIn(0, "GRP", EPC1, EPC2);
	}

	@AfterClass
	public static void close() throws Exception {
		standIn.close();
	}

	@After
	public void disconnect() {
		// These GlobalData fields are static, and the people-count test points them at this gate
		// in LOCATION mode, so they are reset before the gate is closed.
		GlobalData.gate = null;
		GlobalData.mDeviceType = GlobalData.DeviceType.READER;
		if (gate != null) {
			gate.disconnect();
		}
	}

	/** Connected as bookclient does: module protocol first, then GRP. */
	private void connect(ProtocolVersion module) {
		gate = new CommonGate("Gate1", "TcpClient", "127.0.0.1:" + standIn.getPort());
		gate.setReaderProtocol(module);
		gate.setProtocol(ProtocolVersion.GRP);
		// The connection callback is ignored; only the returned success is checked.
		assertTrue(gate.connect(false, connected -> {
		}));
		// With a TID a report reads like "EPC,ant:2,TIDHEX"; without one it ends in ",port:" and
		// the port number, as the LRP manual inventory shows with port 1.
		gate.OnTagDataReceivedHandle = (name, tag) -> seen.add(Util.convertByteArrayToHexString(tag.getEPC()) + ",ant:"
				+ tag.getAntenna() + (tag.getTID() != null ? "," + Util.convertByteArrayToHexString(tag.getTID()) : ",port:" + tag.getPortNum()));
	}

	/** Each EPC on antennas 1 to n, with its TID. */
	private static Set<String> tags(int antennas) {
		// tags(2) gives four entries: each of the two EPCs on antennas 1 and 2.
		Set<String> want = new HashSet<>();
		for (String epc : new String[] { EPC1, EPC2 }) {
			for (int ant = 1; ant <= antennas; ant++) {
				want.add(epc + ",ant:" + ant + "," + tid(epc));
			}
		}
		return want;
	}

	/** Inventory with the given parameter reports exactly want, and nothing after the stop. */
	private void inventoryThenStop(ScanTagParameter param, Set<String> want) throws InterruptedException {
		assertTrue(gate.gate_Inventory(param, (byte) 1));
		// await waits only for the wanted entries; the exact-set check after the stop then also
		// fails on any extra antenna or tag.
		await(() -> seen.containsAll(want));
		assertTrue(gate.gate_StopInventory());
		assertEquals(want, new HashSet<>(seen));
		assertQuietAfterStop();
	}

	private void assertQuietAfterStop() throws InterruptedException {
		// The first pause lets reports already under way arrive before seen is cleared; the second
		// window must then stay empty.
		Thread.sleep(300);
		seen.clear();
		Thread.sleep(500);
		assertEquals(new HashSet<String>(), seen);
	}

	/**
	 * antenna acts as a bit mask in these tests: 3 reads antennas 1 and 2 (hence tags(2)), 2 reads
	 * only antenna 2, and 1 reads only antenna 1.
	 */
	private static ScanTagParameter scan(int antennas, boolean loop) {
		ScanTagParameter p = new ScanTagParameter();
		p.antenna = antennas;
		p.isLoop = loop;
		p.tidParameter = new byte[] { 0, 6 };
		return p;
	}

	/** Sets the trigger frame of a module, then reads back the one stored under code. */
	private TriggerFrameParameter triggerFrameSetThenRead(ProtocolVersion protocol, int address, ScanTagParameter scan, int code) {
		TriggerFrameParameter frame = new TriggerFrameParameter();
		frame.protocol = protocol;
		frame.address = (byte) address;
		frame.scanParam = scan;
		assertTrue(gate.gate_SetTriggerFrame(frame));
		// The code read back is not the address set; each test pairs them, such as RRP address 1
		// with code 5 and GXP address 2 with code 8.
		return gate.gate_GetTriggerFrame((byte) code);
	}

	@Test(timeout = 30000)
	public void lrpModuleManualInventoryAndPower() throws Exception {
		connect(ProtocolVersion.LRP);
		// Entry 1 of the power list holds eight antennas, each at 30 before any change.
		assertEquals(map(1, 30, 2, 30, 3, 30, 4, 30, 5, 30, 6, 30, 7, 30, 8, 30), gate.gate_GetPowerList().get((byte) 1));
		// manual inventory: antenna 1, reported with its port
		inventoryThenStop(new ScanTagParameter(), new HashSet<>(Arrays.asList(EPC1 + ",ant:1,port:1", EPC2 + ",ant:1,port:1")));
	}

	@Test(timeout = 30000)
	public void gxpModuleInventoryAndPowerThroughPassingMessages() throws Exception {
		connect(ProtocolVersion.GXP);
		HashMap<Byte, HashMap<Byte, Byte>> power = gate.gate_GetPowerList();
		// Only antenna 2 of the list read back is changed before the whole list is written.
		power.get((byte) 1).put((byte) 2, (byte) 12);
		assertTrue(gate.gate_SetPowerList(power));
		assertEquals(map(1, 30, 2, 12, 3, 30, 4, 30), gate.gate_GetPowerList().get((byte) 1));
		inventoryThenStop(scan(3, true), tags(2));
	}

	@Test(timeout = 30000)
	public void gxpModuleFrequencyAndStandingWaveThroughPassingMessages() throws Exception {
		connect(ProtocolVersion.GXP);
		FrequencyParameter f = new FrequencyParameter();
		f.frequencyBand = FrequencyArea.ETSI;
		f.frequencyList = new byte[] { 4, 5 };
		assertTrue(gate.setFrequency((byte) 1, f));
		FrequencyParameter back = gate.getFrequency((byte) 1);
		assertEquals(FrequencyArea.ETSI, back.frequencyBand);
		assertArrayEquals(f.frequencyList, back.frequencyList);
		SWRParameter swr = gate.getSWRParameter((byte) 1);
		assertTrue((swr.Forward & 0xff) > (swr.Backward & 0xff));
	}

	@Test(timeout = 30000)
	public void rrpModuleInventoryPowerAndSingleShot() throws Exception {
		connect(ProtocolVersion.RRP);
		HashMap<Byte, HashMap<Byte, Byte>> power = new HashMap<>();
		// Only antenna 3 is sent; the read-back shows the other antennas still at 30.
		power.put((byte) 1, map(3, 20));
		assertTrue(gate.gate_SetPowerList(power));
		assertEquals(map(1, 30, 2, 30, 3, 20, 4, 30), gate.gate_GetPowerList().get((byte) 1));
		inventoryThenStop(scan(3, true), tags(2));
		// a single inventory hands the first tag to OnTagDataReceived before returning
		gate.OnTagDataReceived = gate.OnTagDataReceivedHandle;
		gate.OnTagDataReceivedHandle = null;
		assertTrue(gate.gate_Inventory(scan(2, false), (byte) 1));
		// Mask 2 means antenna 2 only, and only the first tag, EPC1, is reported.
		assertEquals(new HashSet<>(Arrays.asList(EPC1 + ",ant:2," + tid(EPC1))), seen);

		// a trigger frame's settings go to the module at its address and are read back from there
		TriggerFrameParameter back = triggerFrameSetThenRead(ProtocolVersion.RRP, 1, scan(5, true), 5);
		assertEquals("ant 5 tid [0, 6]", "ant " + back.scanParam.antenna + " tid " + Arrays.toString(back.scanParam.tidParameter));
	}

	@Test(timeout = 30000)
	public void rrpModuleSingleShotFilterAndNoTag() throws Exception {
		connect(ProtocolVersion.RRP);
		gate.OnTagDataReceived = gate.OnTagDataReceivedHandle;
		gate.OnTagDataReceivedHandle = null;
		ScanTagParameter p = scan(1, false);
		// The ReaderStandIn is shared by the class, so the finally clears the filter for the tests
		// that follow.
		try {
			// user bank from bit 128 (pointer low byte 0x80): blank on every tag, so the first matches
			p.selectTagParameter = new byte[] { 3, 0, (byte) 0x80, 8, 0 };
			assertTrue(gate.gate_Inventory(p, (byte) 1));
			assertEquals(new HashSet<>(Arrays.asList(EPC1 + ",ant:1," + tid(EPC1))), seen);
			// a filter no tag matches: no tag answers, so the single inventory fails
			seen.clear();
			p.selectTagParameter = new byte[] { 1, 0, 0x20, 8, 0 };
			// The failed single inventory returns false and reports nothing.
			assertFalse(gate.gate_Inventory(p, (byte) 1));
			assertEquals(new HashSet<String>(), seen);
		} finally {
			// an empty filter selects every tag again
			p.selectTagParameter = new byte[] { 1, 0, 0x20, 0 };
			// The result is ignored; the call is made only to restore the filter.
			gate.gate_Inventory(p, (byte) 1);
		}
	}

	@Test(timeout = 30000)
	public void controllerPeopleCountGpiTriggerAndSmartCabinet() throws Exception {
		connect(ProtocolVersion.LRP);
		Gate_PeopleCountConfigParameter count = new Gate_PeopleCountConfigParameter();
		count.isConfigIn = true;
		count.in = 7;
		count.isConfigOut = true;
		count.out = 3;
		assertTrue(gate.gate_SetPeopleCount(count));
		Gate_PeopleCountQueryParameter people = gate.gate_GetPeopleCount();
		// No one has passed yet, so inter stays 0 while in and out take the values set.
		assertEquals("in 7 out 3 passes 0", "in " + people.in + " out " + people.out + " passes " + people.inter);

		Date utc = new Date(1700000000123L);
		assertTrue(gate.gate_Ctrb_SetUtcTime(utc));
		// The read-back time may differ from the set time by up to 2000 ms.
		assertEquals(utc.getTime(), gate.gate_Ctrb_GetUtcTime().getTime(), 2000);

		// GPO 2 is wired back to GPI 2, whose trigger reports the change
		LinkedBlockingQueue<Byte> triggered = new LinkedBlockingQueue<>();
		// poll returns null after 5 seconds without a trigger, which fails the equality check.
		gate.OnRxdGpiTriggerState = (name, state) -> triggered.add(state.port);
		Gate_GpiTriggerParameter trigger = new Gate_GpiTriggerParameter();
		trigger.port = 2;
		trigger.start = 1;
		assertTrue(gate.gate_SetGpiTrigger(trigger));
		assertTrue(gate.gate_SetGpo((byte) 2, (byte) 1));
		assertEquals(Byte.valueOf((byte) 2), triggered.poll(5, TimeUnit.SECONDS));

		// the app's location mode: inventory on layers 1 and 2, each with its antennas
		GlobalData.mDeviceType = GlobalData.DeviceType.LOCATION;
		GlobalData.gate = gate;
		assertTrue(GlobalData.SetInventoryPorts(Arrays.asList(1, 2)));
		assertTrue(GlobalData.StartRead());
		// Each EPC is expected on each of GlobalData.antennaNum antennas of both layers, with the
		// layer as the port number.
		Set<String> want = new HashSet<>();
		for (String epc : new String[] { EPC1, EPC2 }) {
			for (int layer = 1; layer <= 2; layer++) {
				for (int ant = 1; ant <= GlobalData.antennaNum; ant++) {
					want.add(epc + ",ant:" + ant + ",port:" + layer);
				}
			}
		}
		await(() -> seen.containsAll(want));
		GlobalData.StopRead();
		assertEquals(want, new HashSet<>(seen));
		assertQuietAfterStop();
	}

	@Test(timeout = 30000)
	public void readerClientAndEasMaskMatchAreReadBack() throws Exception {
		connect(ProtocolVersion.LRP);
		Gate_ReaderClientParameter client = new Gate_ReaderClientParameter();
		client.isEnable = true;
		client.iP = "127.0.0.1";
		client.port = 8160;
		assertTrue(gate.gate_SetReaderClient(client));
		Gate_ReaderClientParameter c = gate.gate_GetReaderClient();
		assertEquals("true 127.0.0.1:8160", c.isEnable + " " + c.iP + ":" + c.port);

		EasMatchParameter match = new EasMatchParameter();
		match.nO = 2;
		match.enabled = true;
		match.ePC = Util.convertHexStringToByteArray(EPC1);
		// Every mask byte is 0xFF; the read-back of entry 2 must return the same number, enabled
		// flag, EPC and mask.
		Arrays.fill(match.mask, (byte) 0xFF);
		assertTrue(gate.gate_SetEasMaskMatch(match));
		EasMatchParameter m = gate.gate_GetEasMaskMatch((byte) 2);
		assertEquals("2 true " + EPC1 + " " + Arrays.toString(match.mask),
				m.nO + " " + m.enabled + " " + Util.convertByteArrayToHexString(m.ePC) + " " + Arrays.toString(m.mask));
	}

	@Test(timeout = 30000)
	public void personPassingReportsThroughTheHandlers() throws Exception {
		connect(ProtocolVersion.LRP);
		LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
		// ir holds entries 1 to 3 and their booleans are joined, so "truetruefalse" means 1 and 2
		// true and 3 false.
		gate.OnRxdIrTriggerState = (name, ir) -> events.add("ir " + ir.get((byte) 1) + ir.get((byte) 2) + ir.get((byte) 3));
		gate.OnIrIndReceivedHandle = (name, ant, side) -> events.add("ir ind " + ant + " " + side);
		gate.OnTriggerRxdDataState = (name, state) -> events.add("trigger data " + state.channel + " " + state.isStart);
		gate.OnRxdInOutState = (name, state) -> events.add("ants " + state.inter + " in " + state.in + " out " + state.out);
		// direction 1: the person walks out
		assertTrue(gate.SetInOutDirection((byte) 1));
		assertEquals(1, gate.GetInOutDirection());
		assertTrue(gate.gate_Inventory(new ScanTagParameter(), (byte) 1));
		// The five events must arrive in this order, each within 5 seconds of the one before.
		for (String e : new String[] { "ir truetruefalse", "ir ind 1 1", "trigger data 1 true", "ants 1 in 0 out 1", "trigger data 1 false" }) {
			assertEquals(e, events.poll(5, TimeUnit.SECONDS));
		}
		assertTrue(gate.gate_StopInventory());
		Gate_PeopleCountQueryParameter people = gate.gate_GetPeopleCount();
		// One person walked out, so out and passes are 1.
		assertEquals("in 0 out 1 passes 1", "in " + people.in + " out " + people.out + " passes " + people.inter);
	}

	@Test(timeout = 30000)
	public void gxpAndLrpTriggerFramesAreReadBack() throws Exception {
		connect(ProtocolVersion.GXP);
		// The read-back under code 8 must keep GXP, address 2, mask 3, loop and TID.
		TriggerFrameParameter back = triggerFrameSetThenRead(ProtocolVersion.GXP, 2, scan(3, true), 8);
		assertEquals("GXP 2 ant 3 loop true tid [0, 6]", back.protocol + " " + back.address + " ant " + back.scanParam.antenna
				+ " loop " + back.scanParam.isLoop + " tid " + Arrays.toString(back.scanParam.tidParameter));

		// LRP: the antennas go to the work-reader data, TID to the module's fast TID
		back = triggerFrameSetThenRead(ProtocolVersion.LRP, 1, scan(5, true), 3);
		assertEquals("LRP 1 ant 5 tid [0, 6]", back.protocol + " " + back.address + " ant " + back.scanParam.antenna
				+ " tid " + Arrays.toString(back.scanParam.tidParameter));
	}

	@Test(timeout = 30000)
	public void tagLibraryAddUpdateDeleteAndClean() throws Exception {
		connect(ProtocolVersion.LRP);
		byte[] epc = Util.convertHexStringToByteArray(EPC1);
		// The second delete fails once the tag is gone, and after Gate_TagClean an update of the
		// re-added tag fails too.
		assertTrue(gate.Gate_TagAdd(epc, (byte) 1));
		assertTrue(gate.Gate_TagUpdate(epc, (byte) 0, (byte) 2));
		assertTrue(gate.Gate_TagDelete(epc, (byte) 0));
		assertFalse(gate.Gate_TagDelete(epc, (byte) 0));
		assertTrue(gate.Gate_TagAdd(epc, (byte) 1));
		assertTrue(gate.Gate_TagClean());
		assertFalse(gate.Gate_TagUpdate(epc, (byte) 0, (byte) 2));
	}

	@Test(timeout = 30000)
	public void switchAngleReportsItsEndAndRemoteServerIsSet() throws Exception {
		connect(ProtocolVersion.LRP);
		LinkedBlockingQueue<String> ended = new LinkedBlockingQueue<>();
		// The handler records the gate name it is given, "Gate1" from connect.
		gate.OnCallBackReceivedHandle = (name, arg) -> ended.add(name);
		assertTrue(gate.SwitchAngle((byte) 90));
		assertEquals("Gate1", ended.poll(5, TimeUnit.SECONDS));

		RemoteServerParameter server = new RemoteServerParameter();
		server.serverMode = RemoteServerParameter.ServerMode.Mode_TCP;
		server.IP = "127.0.0.1";
		server.Port = 8160;
		// Only the success of setting a TCP remote server is checked.
		assertTrue(gate.SetMqttServerParameter(server));
	}
}
