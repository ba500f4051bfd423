/*
 * Drives CommonReader in its DHP and CPP handheld modes under Robolectric. Tag and barcode data
 * are loaded into UHFService, RFIDWithUHFUART and Scanner through their static setters, and the
 * reports are collected from CommonReader's handlers into blocking queues. CPP readers are built
 * through GlobalData.ConnectReader, which stores the reader in static GlobalData fields, so
 * resetApp clears them after every test. Each check connects first, sets its handler, then starts
 * and stops an inventory or scan.
 */
package com.milerio.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivavio.scankey.ScanKeyService;
import com.brivavio.scanner.Scanner;
import com.brivavio.uhf.EPC;
import com.brivavio.uhf.UHFService;
import com.milerio.API.entityclass.Gate_GpiTriggerStateParameter;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.ui.GlobalData;
import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.entity.UHFTAGInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** DHP and CPP handhelds through CommonReader, on the vendor SDK stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class HandheldReaderTest {
	/**
	 * Both are 12 bytes (24 hex digits), so the hex round trip through Util can be compared as
	 * strings.
	 */
	private static final String EPC_HEX = "E28011700000020F1D2A3B4C";
	private static final String TID_HEX = "E2801170200012345678ABCD";

	/**
	 * Robolectric's application Context: the DHP constructor takes it, and ConnectReader passes it
	 * on for CPP.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Queue shared by the tag handlers and nextTag; JUnit makes a new instance per test, so it
	 * starts empty each time.
	 */
	private final BlockingQueue<RxdTagData> tags = new LinkedBlockingQueue<>();

	@After
	public void resetApp() {
		// GlobalData is static and connectCpp leaves a connected CPP reader in it, so later tests
		// would otherwise inherit it and its protocol.
		GlobalData.reader = null;
		GlobalData.protocol = ProtocolVersion.GXP;
	}

	/**
	 * Setting antenna 1 to 25 must succeed, and the query must return exactly that one-entry map.
	 */
	private static void assertPowerKept(CommonReader reader) {
		HashMap<Byte, Byte> power = new HashMap<>();
		power.put((byte) 1, (byte) 25);
		assertTrue(reader.reader_SetPowerList(power));
		assertEquals(power, reader.reader_GetPowerList());
	}

	private RxdTagData nextTag() throws InterruptedException {
		// Waits up to 5 seconds because inventory reports come from another thread; a null means
		// nothing arrived and fails with a message instead of a later NullPointerException.
		RxdTagData tag = tags.poll(5, TimeUnit.SECONDS);
		assertTrue("no tag reported", tag != null);
		return tag;
	}

	@Test
	public void dhpInventoryBarcodeAndScanKey() throws Exception {
		CommonReader reader = new CommonReader(context, "Reader1", "RS232", "");
		reader.setProtocol(ProtocolVersion.DHP);
		assertTrue(reader.connect(false, null));
		BlockingQueue<RxdTagData> codes = new LinkedBlockingQueue<>();
		// Barcodes arrive through the same handler as tags; tag type 2 sends them to their own
		// queue so nextTag sees only RFID tags.
		reader.OnTagDataReceivedHandle = (name, tag) -> (tag.getTagType() == 2 ? codes : tags).add(tag);
		BlockingQueue<Gate_GpiTriggerStateParameter> keys = new LinkedBlockingQueue<>();
		reader.OnRxdGpiTriggerState = (name, state) -> keys.add(state);
		assertPowerKept(reader);

		UHFService.setTags(new EPC(EPC_HEX, -58));
		assertTrue(reader.reader_Inventory(new ScanTagParameter(), (byte) 0));
		RxdTagData tag = nextTag();
		assertEquals(EPC_HEX, Util.convertByteArrayToHexString(tag.getEPC()));
		assertEquals(-58, tag.getRSSI(), 0);
		assertTrue(reader.reader_StopInventory());

		// This value is what the next startScanBarcode reports.
		Scanner.setBarcode("6901234567892");
		assertTrue(reader.startScanBarcode());
		// Polls without waiting, so the barcode must already be queued when startScanBarcode
		// returns.
		assertEquals("6901234567892", codes.poll().getBarcode());
		assertTrue(reader.stopScanBarcode());

		// A key press then release shows up as two GPI trigger states, port 1 at level 1 and then
		// at level 0.
		ScanKeyService.getInstance().keyEvent(250, true);
		ScanKeyService.getInstance().keyEvent(250, false);
		Gate_GpiTriggerStateParameter down = keys.poll(), up = keys.poll();
		assertEquals(1, down.port);
		assertEquals(1, down.level);
		assertEquals(1, up.port);
		assertEquals(0, up.level);
	}

	/** The app's ConnectReader hands its Context on, which CPP needs. */
	private CommonReader connectCpp() {
		// Set before ConnectReader so the reader it builds is a CPP one; resetApp puts it back to
		// GXP.
		GlobalData.protocol = ProtocolVersion.CPP;
		assertTrue(GlobalData.ConnectReader(context));
		GlobalData.reader.OnTagDataReceivedHandle = (name, tag) -> tags.add(tag);
		return GlobalData.reader;
	}

	@Test
	public void cppInventory() throws Exception {
		CommonReader reader = connectCpp();
		assertPowerKept(reader);

		// Antenna and RSSI are passed as strings; the asserts below check that they come back
		// parsed as 2 and -61.5.
		RFIDWithUHFUART.setTags(new UHFTAGInfo(EPC_HEX, TID_HEX, "2", "-61.5"));
		assertTrue(reader.reader_Inventory(new ScanTagParameter(), (byte) 0));
		RxdTagData tag = nextTag();
		assertEquals(EPC_HEX, Util.convertByteArrayToHexString(tag.getEPC()));
		assertEquals(TID_HEX, Util.convertByteArrayToHexString(tag.getTID()));
		assertEquals(2, tag.getAntenna());
		assertEquals(-61.5, tag.getRSSI(), 0);
		assertTrue(reader.reader_StopInventory());
	}

	/** A buffered tag whose RSSI is empty is skipped; the tags after it still come in. */
	@Test
	public void cppTagWithUnreadableRssiIsSkipped() throws Exception {
		CommonReader reader = connectCpp();
		// The first tag differs only in its last digit and has an empty RSSI; the first report
		// must still be the second tag.
		RFIDWithUHFUART.setTags(new UHFTAGInfo("E28011700000020F1D2A3B4D", TID_HEX, "1", ""),
				new UHFTAGInfo(EPC_HEX, TID_HEX, "2", "-61.5"));
		assertTrue(reader.reader_Inventory(new ScanTagParameter(), (byte) 0));
		assertEquals(EPC_HEX, Util.convertByteArrayToHexString(nextTag().getEPC()));
		assertTrue(reader.reader_StopInventory());
	}

	@Test
	public void cppTidRead() throws Exception {
		CommonReader reader = connectCpp();
		RFIDWithUHFUART.setTags(new UHFTAGInfo(EPC_HEX, TID_HEX, "1", "-60"));
		ScanTagParameter param = new ScanTagParameter();
		// Asks for 4 words from word 0, so the report holds the TID's first 8 bytes, its first 16
		// hex digits.
		param.tidParameter = new byte[] {0, 4};
		assertTrue(reader.reader_Inventory(param, (byte) 0));
		assertEquals(TID_HEX.substring(0, 16), Util.convertByteArrayToHexString(nextTag().getTID()));
		assertTrue(reader.reader_StopInventory());
	}

	@Test
	public void notConnected() {
		CommonReader dhp = new CommonReader(context, "Reader1", "RS232", "");
		dhp.setProtocol(ProtocolVersion.DHP);
		// An unconnected DHP reader throws rather than returning false.
		assertThrows(NullPointerException.class, dhp::startScanBarcode);

		// Built without a Context, so the CPP connect has nothing to work with and returns false.
		CommonReader cpp = new CommonReader("Reader1", "RS232", "");
		cpp.setProtocol(ProtocolVersion.CPP);
		assertFalse(cpp.connect(false, null));
	}
}
