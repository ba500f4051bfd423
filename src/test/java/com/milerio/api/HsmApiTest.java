package com.milerio.api;

import static org.junit.Assert.assertEquals;

import com.milerio.stub.hsm.HsmStandIn;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** HsmApi against the HSM stand-in on 127.0.0.1. */
public class HsmApiTest {
	@Rule
	public Timeout timeout = Timeout.seconds(30);
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private HsmStandIn hsm;
	private HsmApi api;

	@Before
	public void setUp() throws Exception {
		hsm = new HsmStandIn(0, 0);
		api = new HsmApi("127.0.0.1", hsm.getPort(), 5);
	}

	@After
	public void tearDown() throws Exception {
		hsm.close();
	}

	@Test
	public void randomAndSelfCheck() throws Exception {
		SAFResult res = api.SAF_GenRandom(16);
		assertEquals(0, res.getResultCode());
		assertEquals(16, res.getData().length);
		assertEquals(0, api.SAF_DeviceSelfCheck().getResultCode());
	}

	@Test
	public void sm4EncNormalThenDecNormalGivesBackText() throws Exception {
		byte[] plain = "text to get back".getBytes();
		SAFResult enc = api.SAF_SM1_SM4_EncNormal(2, 300, plain.length, plain);
		assertEquals(0, enc.getResultCode());
		// lower-case hex, as other callers hand it over
		byte[] cipher = UtilStr.hex2bytes(new String(enc.getData()).toLowerCase());
		SAFResult dec = api.SAF_SM1_SM4_DecNormal(2, 300, cipher.length, cipher);
		assertEquals(0, dec.getResultCode());
		assertEquals(UtilStr.bytes2hex(plain), new String(dec.getData()));
	}

	@Test
	public void sm3OfAbcIsTheStandardValue() throws Exception {
		SAFResult res = api.SAF_SM3_HASH_Ex(1, 0, null, null, 3, "abc".getBytes());
		assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0", new String(res.getData()));
	}

	@Test
	public void sm2SignThenVerify() throws Exception {
		byte[] msg = "pay 100".getBytes();
		assertEquals(0, api.SAF_GenSM2KeyPair(7).getResultCode());
		SAFResult sign = api.SAF_SM2Sign(7, msg.length, msg);
		assertEquals(0, sign.getResultCode());
		byte[] sig = UtilStr.hex2bytes(new String(sign.getData()));
		assertEquals(0, api.SAF_SM2Verify(7, null, sig, msg.length, msg).getResultCode());
		byte[] changed = "pay 900".getBytes();
		assertEquals(Integer.parseInt(HsmStandIn.ERR_VERIFY),
				api.SAF_SM2Verify(7, null, sig, changed.length, changed).getResultCode());
	}

	@Test
	public void confFileGivesTheHost() throws Exception {
		File conf = new File(dir.getRoot(), "TassHsmAPI.conf");
		Files.write(conf.toPath(), ("HsmIP=127.0.0.1\nHsmPort=" + hsm.getPort() + "\ntimeout=5\n").getBytes());
		assertEquals(0, new HsmApi(dir.getRoot().getPath()).SAF_GenRandom(8).getResultCode());
	}

	@Test
	public void closedPortGives99AndBadParameter15() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertEquals(99, new HsmApi("127.0.0.1", port, 2).SAF_GenRandom(8).getResultCode());
		assertEquals(15, api.SAF_SM2PriKeySign(1, 31, new byte[31]).getResultCode());
	}
}
