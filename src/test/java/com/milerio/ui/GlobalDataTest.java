/*
 * Runs under Robolectric to check that GlobalData's static settings survive a save to and load
 * from the default SharedPreferences. It also drives the lock-board helpers against
 * LockBoardStandIn, whose port reaches ConnectLockControl through the LOCK_COM preference.
 * defaults() runs after each test to put the static fields back for the tests that follow.
 */
package com.milerio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.milerio.API.ProtocolVersion;
import com.milerio.stub.lock.LockBoardStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's settings and its lock-board helpers. */
@RunWith(RobolectricTestRunner.class)
public class GlobalDataTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void settingsRoundTrip() {
		GlobalData.mDeviceType = GlobalData.DeviceType.GATE;
		GlobalData.protocol = ProtocolVersion.LRP;
		GlobalData.connectType = GlobalData.ConnectType.TcpClient;
		GlobalData.ip = "127.0.0.1";
		GlobalData.antennaNum = 4;
		GlobalData.gpoDoor = 2;
		GlobalData.saveConfigData(context);
		// Resets the fields before reading, so each assert below can only pass through the stored
		// preferences and not through values left in memory.
		defaults();
		// a stored name that is no constant keeps the value read before it
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(GlobalData.LABEL_TYPE, "LABEL_X").commit();

		GlobalData.getConfigData(context);
		assertEquals(GlobalData.DeviceType.GATE, GlobalData.mDeviceType);
		assertEquals(ProtocolVersion.LRP, GlobalData.protocol);
		assertEquals(GlobalData.ConnectType.TcpClient, GlobalData.connectType);
		assertEquals("127.0.0.1", GlobalData.ip);
		assertEquals(4, GlobalData.antennaNum);
		assertEquals(2, GlobalData.gpoDoor);
		// defaults() never sets labelType, so LABEL_6C is the value the field already held, kept
		// because "LABEL_X" names no constant.
		assertEquals(GlobalData.LabelType.LABEL_6C, GlobalData.labelType);
	}

	/**
	 * GlobalData's fields are static and shared by every test in the run, so they are reset after
	 * each one.
	 */
	@After
	public void defaults() {
		GlobalData.mDeviceType = GlobalData.DeviceType.READER;
		GlobalData.protocol = ProtocolVersion.GXP;
		GlobalData.connectType = GlobalData.ConnectType.RS232;
		GlobalData.ip = "192.168.1.201";
		GlobalData.antennaNum = 6;
		GlobalData.gpoDoor = 4;
	}

	@Test(timeout = 20000)
	public void lockBoardOpensDrawer() throws Exception {
		try (LockBoardStandIn board = new LockBoardStandIn(1)) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString(GlobalData.LOCK_COM, board.getPort()).commit();
			// Before ConnectLockControl no board is open, so opening a drawer fails.
			assertFalse(GlobalData.OpenDoor((byte) 1));
			// Reads the board's port from the LOCK_COM preference written just above.
			assertTrue(GlobalData.ConnectLockControl(context));
			assertTrue(GlobalData.IsAllClosed());
			assertTrue(GlobalData.OpenDoor((byte) 3));
			// Once drawer 3 is open, IsAllClosed must report false.
			assertFalse(GlobalData.IsAllClosed());
			assertTrue(GlobalData.CloseLockControl());
			assertFalse(GlobalData.LockControlConnected());
		}
	}

	@Test(timeout = 20000)
	public void lockStateSplitOverTwoReadsIsSeen() throws Exception {
		try (LockBoardStandIn board = new LockBoardStandIn(1)) {
			// The board sends each reply in two writes, so IsAllClosed has to combine both reads
			// before it decides.
			board.splitReplies();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString(GlobalData.LOCK_COM, board.getPort()).commit();
			assertTrue(GlobalData.ConnectLockControl(context));
			assertTrue(GlobalData.IsAllClosed());
			assertTrue(GlobalData.CloseLockControl());
		}
	}
}
