/*
 * Runs ReaderDemo over TCP against ReaderStandIn, which it finds through the reader.ip and
 * reader.port system properties, and reads its console output. The first test checks a tag line
 * and the printed total of two tags. The second fetches GpioAgent's static callback by reflection
 * and feeds it sensor events, advancing the Robolectric main looper to end each 3-second
 * inventory. Each test calls markPort1Watched before open, and clears the properties and restores
 * System.out in finally.
 */
package com.milerio.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milerio.API.GPIOControlEntity;
import com.milerio.API.GpioAgent;
import com.milerio.API.GpioCallback;
import com.milerio.API.MessageEntity;
import com.milerio.stub.reader.ReaderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** ReaderDemo over GXP/TCP, pointed at the reader stand-in by reader.ip and reader.port. */
@RunWith(RobolectricTestRunner.class)
public class ReaderDemoTest {

	@Test(timeout = 30000)
	public void demoInventoriesTheStandInsTags() throws Exception {
		markPort1Watched();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try (ReaderStandIn standIn = new ReaderStandIn(0, "GXP", "E2003412B802011826304501", "E2003412B802011826304502")) {
			System.setProperty("reader.ip", "127.0.0.1");
			System.setProperty("reader.port", String.valueOf(standIn.getPort()));
			System.setOut(new PrintStream(printed, true));
			// open has to return after the inventory ends for the printed output to be checked
			// within the timeout.
			new ReaderDemo().open();
		} finally {
			System.setOut(out);
			System.clearProperty("reader.ip");
			System.clearProperty("reader.port");
		}
		String s = printed.toString();
		// "盘点结束总数：2" is the end-of-inventory total, which must count both of ReaderStandIn's EPCs.
		assertTrue(s, s.contains("E2003412B802011826304501,ant:") && s.contains("盘点结束总数：2"));
	}

	/** Two people walk in, one after the other; the first stays in the out beam a moment longer. */
	@Test(timeout = 30000)
	public void sensorsCountEachPassInItsDirection() throws Exception {
		markPort1Watched();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try (ReaderStandIn standIn = new ReaderStandIn(0, "GXP", "E2003412B802011826304501")) {
			System.setProperty("reader.ip", "127.0.0.1");
			System.setProperty("reader.port", String.valueOf(standIn.getPort()));
			System.setOut(new PrintStream(printed, true));
			ReaderDemo demo = new ReaderDemo();
			demo.open();
			Field callback = GpioAgent.class.getDeclaredField("gpioCallback");
			callback.setAccessible(true);
			// get(null) reads a static field, which holds the callback that demo.open()
			// registered.
			GpioCallback sensors = (GpioCallback) callback.get(null);
			// EnterPort then OutPort is the first walk-in. The second OutPort is that person still
			// in the out beam, 0 lets the inventory end, and the last EnterPort and OutPort are
			// the second walk-in.
			for (int port : new int[] { demo.EnterPort, demo.OutPort, demo.OutPort, 0, demo.EnterPort, demo.OutPort }) {
				if (port == 0) {
					// the pass's 3-second inventory ends
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
					continue;
				}
				// Only the port is set, the one field this sequence varies.
				MessageEntity sensor = new MessageEntity();
				sensor.setPort(port);
				sensors.successfully(sensor);
			}
			// Lets the second pass's inventory end, so its count is printed before the output is
			// read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		} finally {
			System.setOut(out);
			System.clearProperty("reader.ip");
			System.clearProperty("reader.port");
		}
		String s = printed.toString();
		// Two entries are expected and no exit, so the extra OutPort event must not count as
		// someone leaving.
		assertTrue(s, s.contains("进馆：2"));
		assertFalse(s, s.contains("出馆："));
	}

	/**
	 * GpioAgent polls /sys/class/leds, which this machine lacks: port 1 is marked as watched
	 * already, so the demo's last step starts no polling.
	 */
	@SuppressWarnings("unchecked")
	private static void markPort1Watched() throws Exception {
		// gpioPortList is a static list, so the entry added here stays for later tests, and each
		// call adds one more port-1 entry.
		Field watched = GpioAgent.class.getDeclaredField("gpioPortList");
		watched.setAccessible(true);
		GPIOControlEntity port1 = new GPIOControlEntity();
		port1.setGpiPort(1);
		((List<GPIOControlEntity>) watched.get(null)).add(port1);
	}
}
