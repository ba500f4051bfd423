package com.milerio.ui;

import static org.junit.Assert.assertTrue;

import com.milerio.API.GPIOControlEntity;
import com.milerio.API.GpioAgent;
import com.milerio.stub.reader.ReaderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

/** ReaderDemo over GXP/TCP, pointed at the reader stand-in by reader.ip and reader.port. */
@RunWith(RobolectricTestRunner.class)
public class ReaderDemoTest {

	@Test(timeout = 30000)
	@SuppressWarnings("unchecked")
	public void demoInventoriesTheStandInsTags() throws Exception {
		// GpioAgent polls /sys/class/leds, which this machine lacks: port 1 is marked as watched
		// already, so the demo's last step starts no polling.
		Field watched = GpioAgent.class.getDeclaredField("gpioPortList");
		watched.setAccessible(true);
		GPIOControlEntity port1 = new GPIOControlEntity();
		port1.setGpiPort(1);
		((List<GPIOControlEntity>) watched.get(null)).add(port1);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try (ReaderStandIn standIn = new ReaderStandIn(0, "GXP", "E2003412B802011826304501", "E2003412B802011826304502")) {
			System.setProperty("reader.ip", "127.0.0.1");
			System.setProperty("reader.port", String.valueOf(standIn.getPort()));
			System.setOut(new PrintStream(printed, true));
			new ReaderDemo().open();
		} finally {
			System.setOut(out);
			System.clearProperty("reader.ip");
			System.clearProperty("reader.port");
		}
		String s = printed.toString();
		assertTrue(s, s.contains("E2003412B802011826304501,ant:") && s.contains("盘点结束总数：2"));
	}
}
