/*
 * Builds MainActivity under Robolectric and checks the label, visibility and click listener of
 * each of its five buttons. The second test writes TcpClient settings that point at ReaderStandIn
 * into preferences, then clicks connect, get GPI, set GPO, read and disconnect in that order. It
 * waits on printed EPCs and on GlobalData.reader becoming null, then checks messages logged under
 * the "xby" tag.
 */
package com.milerio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.Button;

import com.milerio.R;
import com.milerio.stub.reader.ReaderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

/** The app's screen under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String EPC1 = "E2003412B802011826304501";
	private static final String EPC2 = "E2003412B802011826304502";

	/**
	 * A new activity is built and set up for each test, because JUnit creates a new instance of
	 * the class per test.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * Polls up to 200 times at 100 ms, 20 s in all, then asserts once more so that a timeout fails
	 * instead of passing silently.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}

	private static boolean logged(String text) {
		// Matches by prefix, so lines with a variable tail, such as "GPI {" followed by the port
		// map, still count.
		return ShadowLog.getLogsForTag("xby").stream().anyMatch(l -> l.msg.startsWith(text));
	}

	@Test
	public void screenStartsWithItsButtons() {
		int[] ids = { R.id.connectReader, R.id.readTag, R.id.disconReader, R.id.get_gpio, R.id.set_gpio };
		String[] labels = { "Connect", "Read tags", "Disconnect", "Get GPI", "Set GPO" };
		for (int i = 0; i < ids.length; i++) {
			Button b = activity.findViewById(ids[i]);
			assertEquals(labels[i], b.getText().toString());
			assertTrue(b.isShown() && b.hasOnClickListeners());
		}
	}

	@Test(timeout = 40000)
	public void buttonsDriveTheReaderFromTheSettings() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try (ReaderStandIn standIn = new ReaderStandIn(0, "GXP", EPC1, EPC2)) {
			// The settings are written before the connect click, which has to pick them up from
			// preferences.
			PreferenceManager.getDefaultSharedPreferences(activity).edit()
					.putString(GlobalData.CONNECT_TYPE, "TcpClient").putString(GlobalData.DEVICE_IP, "127.0.0.1")
					.putString(GlobalData.DEVICE_PORT, String.valueOf(standIn.getPort())).commit();
			System.setOut(new PrintStream(printed, true));
			activity.findViewById(R.id.connectReader).performClick();
			activity.findViewById(R.id.get_gpio).performClick();
			activity.findViewById(R.id.set_gpio).performClick();
			activity.findViewById(R.id.readTag).performClick();
			await(() -> printed.toString().contains(EPC1) && printed.toString().contains(EPC2));
			activity.findViewById(R.id.disconReader).performClick();
			// The disconnect click clears GlobalData.reader, possibly later than the click
			// returns, so the test polls for it.
			await(() -> GlobalData.reader == null);
			assertTrue(logged("connect true") && logged("GPI {") && logged("GPO true"));
		} finally {
			System.setOut(out);
			// Puts back the static GlobalData settings that the connect click took from the
			// preferences, so later tests start from the defaults.
			GlobalData.connectType = GlobalData.ConnectType.RS232;
			GlobalData.ip = "192.168.1.201";
			GlobalData.port = "9090";
		}
	}
}
