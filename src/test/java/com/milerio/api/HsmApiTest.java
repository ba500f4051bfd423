/*
 * Exercises HsmApi over TCP against a new HsmStandIn opened for each test. It covers random
 * numbers, SM4, SM3 and SM2 operations, key generation, composition, export, diversification and
 * transport, IC-card backup and distribution, certificates and the configuration file. Results
 * arrive as SAFResult, and most data comes back as hex text, which tests turn into bytes with
 * UtilStr.hex2bytes before passing it on. The enc helper encrypts one fixed block, so two keys are
 * compared by their ciphertexts rather than read out.
 */
package com.milerio.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.milerio.stub.hsm.HsmStandIn;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Date;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** HsmApi against the HSM stand-in on 127.0.0.1. */
public class HsmApiTest {
	/**
	 * Each test is stopped after 30 seconds; the temporary folder holds the file that
	 * confFileGivesTheHost writes.
	 */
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
		// A result code of 0 means success throughout these tests.
		SAFResult res = api.SAF_GenRandom(16);
		assertEquals(0, res.getResultCode());
		assertEquals(16, res.getData().length);
		assertEquals(0, api.SAF_DeviceSelfCheck().getResultCode());
	}

	@Test
	public void sm4EncNormalThenDecNormalGivesBackText() throws Exception {
		byte[] plain = "text to get back".getBytes();
		// Key index 300; the data comes back as hex text of the ciphertext.
		SAFResult enc = api.SAF_SM1_SM4_EncNormal(2, 300, plain.length, plain);
		assertEquals(0, enc.getResultCode());
		// lower-case hex, as other callers hand it over
		byte[] cipher = UtilStr.hex2bytes(new String(enc.getData()).toLowerCase());
		SAFResult dec = api.SAF_SM1_SM4_DecNormal(2, 300, cipher.length, cipher);
		assertEquals(0, dec.getResultCode());
		// Decryption returns the plaintext as hex text, so it is compared with plain converted to
		// hex.
		assertEquals(UtilStr.bytes2hex(plain), new String(dec.getData()));
	}

	@Test
	public void decNormalOfDataNotPaddedByEncNormalGivesItAllBack() throws Exception {
		// Sixteen bytes, exactly one SM4 block, so ECB needs no padding.
		byte[] plain = UtilStr.hex2bytes("00112233445566778899AABBCCDDEE20");
		// ECB without padding, as EncAndDec with pad mode 1 sends it
		byte[] cipher = UtilStr.hex2bytes(new String(api.SAF_SM1_SM4_EncAndDec(2, 300, null, 0, 0, null,
				1, 1, null, 1, 16, plain).getData()));
		// The whole block must come back, so DecNormal must not strip a pad that EncNormal never
		// added.
		SAFResult dec = api.SAF_SM1_SM4_DecNormal(2, 300, cipher.length, cipher);
		assertEquals(0, dec.getResultCode());
		assertEquals(UtilStr.bytes2hex(plain), new String(dec.getData()));
	}

	@Test
	public void sm3OfAbcIsTheStandardValue() throws Exception {
		SAFResult res = api.SAF_SM3_HASH_Ex(1, 0, null, null, 3, "abc".getBytes());
		// The digest comes back as upper-case hex text.
		assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0", new String(res.getData()));
	}

	@Test
	public void sm2SignThenVerify() throws Exception {
		byte[] msg = "pay 100".getBytes();
		// Makes key pair 7. Signing and verifying with it must give 0, while a changed message
		// must give ERR_VERIFY.
		assertEquals(0, api.SAF_GenSM2KeyPair(7).getResultCode());
		SAFResult sign = api.SAF_SM2Sign(7, msg.length, msg);
		assertEquals(0, sign.getResultCode());
		byte[] sig = UtilStr.hex2bytes(new String(sign.getData()));
		assertEquals(0, api.SAF_SM2Verify(7, null, sig, msg.length, msg).getResultCode());
		byte[] changed = "pay 900".getBytes();
		assertEquals(Integer.parseInt(HsmStandIn.ERR_VERIFY),
				api.SAF_SM2Verify(7, null, sig, changed.length, changed).getResultCode());
	}

	/** The SM4 standard key as the XOR of two components, and its plain and cipher text. */
	private static final byte[] COMP1 = "FEDCBA98765432100123456789ABCDEF".getBytes(),
			COMP2 = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF".getBytes(),
			PLAIN = UtilStr.hex2bytes("0123456789ABCDEFFEDCBA9876543210");
	private static final String CIPHER = "681EDF34D206965E86B3E94F536E4246";

	/** PLAIN encrypted (ECB, no padding) with the key at an index or under a protecting key, diversified by factor, as hex. */
	private String enc(int index, byte[] keyCipher, int proIndex, byte[] factor) throws Exception {
		// A null factor sets the flag argument to 0, and any factor sets it to 1; 16 is the length
		// of PLAIN. The result is the hex text, compared as a string.
		return new String(api.SAF_SM1_SM4_EncAndDec(2, index, keyCipher, proIndex, factor == null ? 0 : 1, factor,
				1, 1, null, 1, 16, PLAIN).getData());
	}

	private byte[] newSm2PublicKey(int index) throws Exception {
		// Generates an SM2 pair at the index and returns its public key, decoded from the returned
		// hex.
		return UtilStr.hex2bytes(new String(api.SAF_GenSM2KeyPair(index).getData()));
	}

	@Test
	public void keysGeneratedComposedExportedAndImported() throws Exception {
		// Key 11 is built from the two components. Their XOR is the SM4 standard key (FE xor FF
		// gives 01, DC xor FF gives 23, and so on), so it encrypts PLAIN to CIPHER.
		assertEquals(0, api.SAF_GenKey_SM1AndSM4(2, 11, 2, COMP1, COMP2, null, null, null, null, null, null, null).getResultCode());
		assertEquals(CIPHER, enc(11, null, 0, null));
		assertEquals(0, api.SAF_ComposeKey(2, 12, 2, COMP1, COMP2, null, null, null, null, null, null, null).getResultCode());
		assertEquals(CIPHER, enc(12, null, 0, null));
		// Only the first argument differs from the compose call above, and the result is 81
		// instead of 0.
		assertEquals(81, api.SAF_ComposeKey(1, 12, 2, COMP1, COMP2, null, null, null, null, null, null, null).getResultCode());
		// Key 11 is exported with 13 as the protecting index, then imported with the same 13 into
		// index 14, which must then encrypt like 11.
		SAFResult exported = api.SAF_ExportKey_SM1AndSM4(2, 13, 11);
		assertEquals(0, api.SAF_ImportKey_SM1AndSM4(2, 13, exported.getData(), 14).getResultCode());
		assertEquals(CIPHER, enc(14, null, 0, null));
	}

	@Test
	public void diversifiedKeysAreYmsDiversifiedKey() throws Exception {
		byte[] factor = "00112233445566778899AABBCCDDEEFF".getBytes(), pub = newSm2PublicKey(7);
		// The reference: PLAIN encrypted directly under key 11 diversified by factor.
		String diversified = enc(11, null, 0, factor);
		assertEquals(0, api.SAF_Div_SM1AndSM4(3, 2, 11, 1, factor, 0, null, 15).getResultCode());
		assertEquals(diversified, enc(15, null, 0, null));
		// This call returns the diversified key wrapped under key 13 instead of storing it; enc
		// unwraps it with proIndex 13.
		byte[] wrapped = api.SAF_Div_SM1AndSM4(2, 2, 11, 1, factor, 13, null, 0).getData();
		assertEquals(diversified, enc(0, wrapped, 13, null));
		// YH: the same diversified key under SM2 key 7, then key 12 diversified by A1B2C3D4 at byte 12 under it
		byte[] sm2 = api.SAF_Div_SM1AndSM4(1, 2, 11, 1, factor, 0, pub, 0).getData();
		byte[] ex = api.SAF_DivKeyEx(2, 11, 1, factor, 12, 4, "A1B2C3D4".getBytes(), 12, 7, null).getData();
		// The first 112 bytes of ex hold the diversified key under SM2 key 7; both must decrypt to
		// the same bytes.
		assertArrayEquals(api.SAF_SM2PriKeyDecrypt(7, 112, sm2).getData(),
				api.SAF_SM2PriKeyDecrypt(7, 112, Arrays.copyOf(ex, 112)).getData());
		// The rest of ex is key 12 diversified by twelve zero bytes followed by A1B2C3D4,
		// protected by key 15. Key 15 holds the diversified key stored earlier in this test.
		assertEquals(enc(12, null, 0, "000000000000000000000000A1B2C3D4".getBytes()),
				enc(0, Arrays.copyOfRange(ex, 112, ex.length), 15, null));
	}

	@Test
	public void sm2EncryptThenDecryptAndKeyTransport() throws Exception {
		byte[] text = "secret".getBytes(), pub = newSm2PublicKey(7);
		// Encryption returns hex text, while decryption returns raw bytes, so text is compared
		// directly.
		byte[] cipher = UtilStr.hex2bytes(new String(api.SAF_SM2PubKeyEncrypt(7, null, text.length, text).getData()));
		assertArrayEquals(text, api.SAF_SM2PriKeyDecrypt(7, cipher.length, cipher).getData());
		// key 11 sent to the certificate's key (FULL, SIMPLE) is stored from it by SM2 key 7
		byte[] cert = certificate(pub);
		byte[] full = UtilStr.hex2bytes(new String(api.SAF_TransKey_LMK2SM2_FULL(11, 3, 0, null, cert.length, cert).getData()));
		// The FULL output is stored at 12 and the SIMPLE output at 13; both must then encrypt like
		// key 11.
		assertEquals(0, api.SAF_TransKey_SM22LMK(7, full.length, full, 12).getResultCode());
		byte[] simple = UtilStr.hex2bytes(new String(api.SAF_TransKey_LMK2SM2_SIMPLE(11, cert.length, cert).getData()));
		assertEquals(0, api.SAF_TransKey_SM22LMK(7, simple.length, simple, 13).getResultCode());
		assertEquals(enc(11, null, 0, null), enc(12, null, 0, null));
		assertEquals(enc(11, null, 0, null), enc(13, null, 0, null));
		// the key pair exported under key 13 and imported at 8 signs what key 7 verifies
		assertEquals(0, api.SAF_ImportSM2PubKeyPair(13, 8, api.SAF_ExportSM2PubKeyPair(13, 7).getData()).getResultCode());
		// Index 8 signs with the imported pair, and verifying under 7 succeeds only if it is the
		// same pair.
		byte[] sign = UtilStr.hex2bytes(new String(api.SAF_SM2Sign(8, text.length, text).getData()));
		assertEquals(0, api.SAF_SM2Verify(7, null, sign, text.length, text).getResultCode());
	}

	@Test
	public void keysAboveIndex100AreBackedUpAndRestored() throws Exception {
		// The reference ciphertext of key 500 before backup. Key 500 is regenerated next, so only
		// the restore can make it match again.
		String before = enc(500, null, 0, null);
		assertEquals(0, api.SAF_BackupKeyToIC(2, 12345678, 499, 500).getResultCode());
		api.SAF_GenKey_SM1AndSM4(1, 500, 0, null, null, null, null, null, null, null, null, null);
		assertEquals(0, api.SAF_RestoreKeyFromIC(2, 12345678).getResultCode());
		assertEquals(before, enc(500, null, 0, null));
	}

	@Test
	public void keysGoThroughTheIcCardWithItsPin() throws Exception {
		String before = enc(11, null, 0, null);
		assertEquals(0, api.SAF_BackupKeyToIC(2, 12345678, 10, 11).getResultCode());
		api.SAF_GenKey_SM1AndSM4(1, 11, 0, null, null, null, null, null, null, null, null, null);
		// 12345678 is the PIN given at backup; restoring with a different PIN gives ERR_PIN.
		assertEquals(Integer.parseInt(HsmStandIn.ERR_PIN), api.SAF_RestoreKeyFromIC(2, 87654321).getResultCode());
		assertEquals(0, api.SAF_RestoreKeyFromIC(2, 12345678).getResultCode());
		assertEquals(before, enc(11, null, 0, null));
		// distributed to this HSM (its serial and SM2 key 7) through holder 1's card
		SAFResult made = api.SAF_GenKeyDistributeCipher(api.SAF_GetHardwareNum().getData(), newSm2PublicKey(7), 1, new int[] {11});
		// getData is the mixed cipher and getSubData the work data, and both are written to holder
		// 1's card under PIN 1234.
		byte[] mixed = made.getData(), work = made.getSubData();
		assertEquals(0, api.SAF_KeyDistributeToIC(1, 1234, mixed.length, mixed, work.length, work).getResultCode());
		// Key 11 is overwritten before the card import, so the final match shows the import
		// brought it back.
		api.SAF_GenKey_SM1AndSM4(1, 11, 0, null, null, null, null, null, null, null, null, null);
		SAFResult read = api.SAF_KeyImportFromIC(1, 1234);
		assertEquals(0, api.SAF_ImportICKey(read.getData().length, read.getData(), read.getSubData().length, read.getSubData()).getResultCode());
		assertEquals(before, enc(11, null, 0, null));
	}

	@Test
	public void certificatesImportedListedAndDeleted() throws Exception {
		byte[] cert = certificate(newSm2PublicKey(7));
		assertEquals(0, api.SAF_CertImport(4, "root".getBytes(), 0, cert.length, cert).getResultCode());
		// The enumeration lists the certificate as the hex of "04" followed by the name.
		assertEquals(UtilStr.bytes2hex("04root".getBytes()), new String(api.SAF_EnumCert(0, 0).getData()));
		assertEquals(0, api.SAF_DelCert(4, "root".getBytes()).getResultCode());
		// After deletion the list is empty, and deleting again gives ERR_FIELD.
		assertEquals("", new String(api.SAF_EnumCert(0, 0).getData()));
		assertEquals(Integer.parseInt(HsmStandIn.ERR_FIELD), api.SAF_DelCert(4, "root".getBytes()).getResultCode());
	}

	/** A certificate for the SM2 public key (x and y), signed with a key of the test's own. */
	private static byte[] certificate(byte[] publicKey) throws Exception {
		// The signing key is generated and thrown away here; the certificate carries the given
		// public key as its subject key.
		BouncyCastleProvider bc = new BouncyCastleProvider();
		AlgorithmIdentifier alg = new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
		V3TBSCertificateGenerator gen = new V3TBSCertificateGenerator();
		gen.setSerialNumber(new ASN1Integer(1));
		gen.setSignature(alg);
		gen.setIssuer(new X500Name("CN=test"));
		gen.setSubject(new X500Name("CN=test"));
		gen.setStartDate(new Time(new Date()));
		gen.setEndDate(new Time(new Date()));
		gen.setSubjectPublicKeyInfo(new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
				GMObjectIdentifiers.sm2p256v1), org.bouncycastle.util.Arrays.prepend(publicKey, (byte) 4)));
		TBSCertificate tbs = gen.generateTBSCertificate();
		KeyPairGenerator keys = KeyPairGenerator.getInstance("EC", bc);
		keys.initialize(new ECGenParameterSpec("sm2p256v1"));
		Signature sign = Signature.getInstance("SM3withSM2", bc);
		sign.initSign(keys.generateKeyPair().getPrivate());
		sign.update(tbs.getEncoded());
		// The certificate is the DER sequence of the TBS part, the algorithm and the signature
		// bits.
		return new DERSequence(new ASN1Encodable[] {tbs, alg, new DERBitString(sign.sign())}).getEncoded();
	}

	@Test
	public void confFileGivesTheHost() throws Exception {
		File conf = new File(dir.getRoot(), "TassHsmAPI.conf");
		// The constructor that takes a path reads this file from the folder; its three entries
		// give the host, the port and the timeout.
		Files.write(conf.toPath(), ("HsmIP=127.0.0.1\nHsmPort=" + hsm.getPort() + "\ntimeout=5\n").getBytes());
		assertEquals(0, new HsmApi(dir.getRoot().getPath()).SAF_GenRandom(8).getResultCode());
	}

	@Test
	public void closedPortGives99AndBadParameter15() throws Exception {
		int port;
		// Binds a free port and releases it at once, so nothing listens there when the API
		// connects, which gives 99.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertEquals(99, new HsmApi("127.0.0.1", port, 2).SAF_GenRandom(8).getResultCode());
		// A 31-byte input to SM2 signing gives 15, even on the working connection.
		assertEquals(15, api.SAF_SM2PriKeySign(1, 31, new byte[31]).getResultCode());
	}
}
