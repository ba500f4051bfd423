/*
 * Runs the bookclient console entry point against ReaderStandIn and captures System.out to check
 * that each tag is printed as "EPC,ant:1". The arguments are the connect type and then
 * "host:port", or "device:baud" for RS232. System.out is restored and the static GlobalData.reader
 * is disconnected in finally, so a failed run leaves no open link for the next test.
 */
package com.milerio.ui;

import static org.junit.Assert.assertTrue;

import com.milerio.API.net.serialport.PtyPair;
import com.milerio.stub.reader.ReaderStandIn;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The console demo, pointed by its arguments at the GXP reader stand-in. */
public class BookclientTest {
	private static final String EPC1 = "E2003412B802011826304501";
	private static final String EPC2 = "E2003412B802011826304502";

	@Test(timeout = 30000)
	public void printsEachTagTheStandInReports() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try (ReaderStandIn standIn = new ReaderStandIn(0, "GXP", EPC1, EPC2)) {
			System.setOut(new PrintStream(printed, true));
			// main has to return for the test to reach its assertions within the 30 s timeout.
			bookclient.main(new String[] { "TcpClient", "127.0.0.1:" + standIn.getPort() });
		} finally {
			System.setOut(out);
			if (GlobalData.reader != null) {
				GlobalData.reader.disconnect();
			}
		}
		String s = printed.toString();
		assertTrue(s, s.contains(EPC1 + ",ant:1") && s.contains(EPC2 + ",ant:1"));
	}

	/** Its default link, RS232 (desktop transport), over a pty pair to the stand-in. */
	@Test(timeout = 30000)
	public void printsEachTagOverASerialLink() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try (PtyPair pty = new PtyPair(); ReaderStandIn standIn = new ReaderStandIn(0, "GXP", EPC1, EPC2)) {
			// ReaderStandIn answers on end a of the pty pair, and bookclient opens end b at 115200
			// baud.
			standIn.serve(pty.a);
			System.setOut(new PrintStream(printed, true));
			bookclient.main(new String[] { "RS232", pty.b + ":115200" });
		} finally {
			System.setOut(out);
			if (GlobalData.reader != null) {
				GlobalData.reader.disconnect();
			}
		}
		String s = printed.toString();
		assertTrue(s, s.contains(EPC1 + ",ant:1") && s.contains(EPC2 + ",ant:1"));
	}
}
