package com.milerio.stub.hsm;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.IntStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

/**
 * Stand-in for the hardware security module (a device, not rebuilt) that com.milerio.api.HsmApi
 * talks to. It listens on a TCP port of this machine, reads each request frame (2-byte big-endian
 * length, the message header if started with one, 2-character command code, ASCII fields) and
 * answers in the format HsmApi reads: 2-byte length, the header echoed, "00" or an error code, data.
 * Keys, the IC card and certificates are kept in memory only: a key index that was never set gets
 * a random key when first used. SM2, SM3 and SM4 are computed with Bouncy Castle. SM1 is published
 * nowhere, so an SM1 request gets ERR_ALG. Commands served: NC, Y0, GD, YU, YM (SM4 only), YQ, YO,
 * YP, YA (plain, FULL and SIMPLE forms), YK, YI, YC, Y6, Y8, Y2, YN, Y4, YH, YE, YG, YR, YL, the
 * IC card's Z2, Z3, GB, GF, GE, GG and the certificates' CD, CF, CG; any other gets ERR_CMD.
 *
 * Start: java ... com.milerio.stub.hsm.HsmStandIn [port [headLen]]   (port 8008, no header by default)
 */
public class HsmStandIn implements Closeable {
	/**
	 * Error codes: unknown command, algorithm not served (SM1), bad field or data (or a name or card
	 * slot holding nothing), signature not verified, wrong IC-card PIN.
	 */
	public static final String ERR_CMD = "80", ERR_ALG = "81", ERR_FIELD = "82", ERR_VERIFY = "83", ERR_PIN = "84";
	private static final ECDomainParameters SM2 = new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1"));
	private static final BouncyCastleProvider BC = new BouncyCastleProvider();
	private static final String[] MODES = {"ECB", "CBC", "CFB", "OFB"}, PADS = {"NoPadding", "PKCS7Padding", "PKCS5Padding"};

	private final ServerSocket server;
	private final int headLen;
	private final Thread acceptThread;
	private final SecureRandom random = new SecureRandom();
	private final byte[] serial = random(8);
	private final Map<Integer, byte[]> sm4Keys = new ConcurrentHashMap<>();
	private final Map<Integer, AsymmetricCipherKeyPair> sm2Keys = new ConcurrentHashMap<>();
	private final Map<String, SM3Digest> hashes = new ConcurrentHashMap<>();
	/** The IC card: slot 0 holds Z2's key backup, 1 to 3 GF's parts for each holder, each after the PIN it was written with. */
	private final Map<Integer, byte[][]> card = new ConcurrentHashMap<>();
	/** Certificates by name: the encoding type (0 DER, 1 Base64 of the DER), then the certificate as it came. */
	private final Map<String, byte[]> certs = new ConcurrentSkipListMap<>();

	public HsmStandIn(int port, int headLen) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.headLen = headLen;
		acceptThread = new Thread(this::acceptLoop, "hsm stand-in");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				new Thread(() -> serve(s), "hsm stand-in link").start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Answers the frames of one connection until the client closes it. */
	private void serve(Socket s) {
		try (Socket sock = s) {
			DataInputStream in = new DataInputStream(sock.getInputStream());
			DataOutputStream out = new DataOutputStream(sock.getOutputStream());
			while (true) {
				int len;
				try {
					len = in.readUnsignedShort();
				} catch (EOFException e) {
					return;
				}
				byte[] head = new byte[headLen];
				in.readFully(head);
				byte[] body = new byte[len - headLen];
				in.readFully(body);
				byte[] reply = answer(body);
				out.writeShort(headLen + reply.length);
				out.write(head);
				out.write(reply);
				out.flush();
			}
		} catch (IOException e) {
			// link closed
		}
	}

	/** Reads the fields of one request in order. */
	private static class Req {
		final byte[] b;
		int pos = 0;

		Req(byte[] b) {
			this.b = b;
		}

		byte[] bytes(int n) {
			if (n < 0 || pos + n > b.length)
				throw new IllegalArgumentException("frame too short");
			pos += n;
			return Arrays.copyOfRange(b, pos - n, pos);
		}

		String text(int n) {
			return new String(bytes(n), StandardCharsets.US_ASCII);
		}

		int num(int n) {
			return Integer.parseInt(text(n));
		}

		/** A key index in the "K" and 3 digits form. */
		int kIndex() {
			text(1);
			return num(3);
		}
	}

	/** Ends a request with an error code. */
	private static class Refused extends RuntimeException {
		Refused(String code) {
			super(code);
		}
	}

	/** The reply after the length and header: "00" and the data, or an error code. */
	private byte[] answer(byte[] body) {
		Req r = new Req(body);
		byte[] reply;
		try {
			switch (r.text(2)) {
			case "NC":
				reply = ok();
				break;
			case "Y0": { // 1: device name, 2: version, 3: serial number, after a 2-digit length
				String info = new String[] {"HSM stand-in", "1.0", Hex.toHexString(serial).toUpperCase()}[r.num(1) - 1];
				reply = ok(String.format("%02d%s", info.length(), info).getBytes());
				break;
			}
			case "GD":
				reply = ok(serial);
				break;
			case "YU":
				reply = ok(random(r.num(4)));
				break;
			case "YM":
				reply = sm4(r);
				break;
			case "YQ":
				reply = sm3(r);
				break;
			case "YO": { // SM2 signature of a 32-byte digest: r and s, 32 bytes each
				ECPrivateKeyParameters key = (ECPrivateKeyParameters) sm2Key(r.num(3)).getPrivate();
				reply = ok(sign(key.getD(), r.bytes(r.num(4))));
				break;
			}
			case "YP": {
				ECPoint q = sm2Public(r.num(3), r);
				byte[] sign = r.bytes(64);
				reply = verify(q, sign, r.bytes(r.num(4))) ? ok() : code(ERR_VERIFY);
				break;
			}
			case "YA": { // the SM4 key at a "K" index, encrypted with an SM2 public key
				byte[] key = sm4Key(r.kIndex());
				reply = okLen(encrypt(yaKey(r), key));
				break;
			}
			case "YK": { // the cipher text is C1 (x and y, no 0x04 prefix), C3, C2
				AsymmetricCipherKeyPair pair = sm2Key(r.num(3));
				reply = okLen(decrypt(pair, r.bytes(r.num(4))));
				break;
			}
			case "YI": {
				ECPoint q = sm2Public(r.num(3), r);
				reply = okLen(encrypt(q, r.bytes(r.num(4))));
				break;
			}
			case "YC": { // an SM4 key encrypted as YA does, decrypted with the SM2 key at an index and stored
				AsymmetricCipherKeyPair pair = sm2Key(r.num(3));
				byte[] key = decrypt(pair, r.bytes(r.num(4)));
				reply = store(r.kIndex(), key);
				break;
			}
			case "Y6": {
				int index = r.num(3);
				sm2Keys.put(index, newPair());
				reply = ok(publicKey(sm2Key(index)));
				break;
			}
			case "Y8": {
				int index = r.num(3);
				r.text(1);
				reply = ok(publicKey(sm2Key(index)));
				break;
			}
			case "Y2": { // 1: a random key, 2: the XOR of the components
				int mode = r.num(1), index = r.kIndex();
				reply = store(index, mode == 1 ? random(16) : compose(r));
				break;
			}
			case "YN": {
				sm4Only(r.num(1));
				int index = r.kIndex();
				reply = store(index, compose(r));
				break;
			}
			case "Y4": { // the diversified key: 1 under an SM2 public key, 2 under the key at an index, 3 stored
				int mode = r.num(1);
				sm4Only(r.num(1));
				byte[] key = diversify(sm4Key(r.kIndex()), r);
				reply = mode == 1 ? ok(encrypt(point(r.bytes(64)), key))
						: mode == 2 ? ok(wrap(sm4Key(r.kIndex()), key)) : store(r.kIndex(), key);
				break;
			}
			case "YH": { // key 1 diversified (D) under an SM2 public key, then under D key 2 diversified
				// by factor 2 placed at its start byte
				sm4Only(r.num(1));
				byte[] d = diversify(sm4Key(r.kIndex()), r), key = sm4Key(r.kIndex());
				byte[] part = Hex.decode(r.text(r.num(2) * 2)), factor = new byte[16];
				System.arraycopy(part, 0, factor, r.num(2), part.length);
				r.text(1);
				ECPoint q = sm2Public(r.num(3), r);
				reply = ok(encrypt(q, d), wrap(d, sm4(true, key, factor)));
				break;
			}
			case "YE": { // a key under the key at the first index (32 hex digits, as YG gives it), stored at the second
				sm4Only(r.num(1));
				byte[] kek = sm4Key(r.kIndex());
				byte[] key = sm4(false, kek, Hex.decode(r.text(32)));
				reply = store(r.kIndex(), key);
				break;
			}
			case "YG": {
				sm4Only(r.num(1));
				byte[] kek = sm4Key(r.kIndex());
				reply = ok(wrap(kek, sm4Key(r.kIndex())));
				break;
			}
			case "YR": { // the SM2 key pair at an index, d, x and y, under the SM4 key at a "K" index
				byte[] kek = sm4Key(r.kIndex());
				r.num(1);
				AsymmetricCipherKeyPair pair = sm2Key(r.num(3));
				byte[] d = BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) pair.getPrivate()).getD());
				reply = ok(sm4(true, kek, concat(d, publicKey(pair))));
				break;
			}
			case "YL": { // YR's form, stored at an index when x and y are d's public key
				byte[] kek = sm4Key(r.kIndex());
				r.num(1);
				int index = r.num(3);
				byte[] plain = sm4(false, kek, r.bytes(96));
				AsymmetricCipherKeyPair pair = pair(new BigInteger(1, Arrays.copyOf(plain, 32)));
				if (!Arrays.equals(publicKey(pair), Arrays.copyOfRange(plain, 32, 96)))
					throw new IllegalArgumentException("not a key pair");
				sm2Keys.put(index, pair);
				reply = ok();
				break;
			}
			case "Z2": { // keys from the start to the end index, backed up on the card under the PIN
				sm4Only(r.num(1));
				byte[] pin = r.bytes(8);
				int start = r.kIndex(), end = r.kIndex();
				card.put(0, new byte[][] {pin, keys(IntStream.rangeClosed(start, end).toArray())});
				reply = ok();
				break;
			}
			case "Z3":
				sm4Only(r.num(1));
				storeKeys(card(0, r.bytes(8))[1]);
				reply = ok();
				break;
			case "GB": { // for the HSM of a serial number (16 hex digits) and SM2 public key: see GE
				byte[] target = r.bytes(16);
				ECPoint q = point(r.bytes(64));
				int[] indexes = new int[r.num(2)];
				for (int i = 0; i < indexes.length; i++)
					indexes[i] = r.kIndex();
				byte[] transport = random(16);
				reply = ok(withLen(encrypt(q, concat(target, transport))),
						withLen(crypt(true, "ECB", "PKCS7Padding", transport, null, keys(indexes))));
				break;
			}
			case "GE": { // GB's parts: serial and transport key under this HSM's SM2 key, then the keys under the transport key
				byte[] head = open(r.bytes(r.num(4)));
				if (!new String(head, 0, 16).equalsIgnoreCase(Hex.toHexString(serial)))
					throw new IllegalArgumentException("made for another HSM");
				storeKeys(crypt(false, "ECB", "PKCS7Padding", Arrays.copyOfRange(head, 16, 32), null, r.bytes(r.num(4))));
				reply = ok();
				break;
			}
			case "GF": // holder (1 to 3), PIN, then GB's two parts
				card.put(r.num(1), new byte[][] {r.bytes(8), r.bytes(r.num(4)), r.bytes(r.num(4))});
				reply = ok();
				break;
			case "GG": {
				byte[][] parts = card(r.num(1), r.bytes(8));
				reply = ok(withLen(parts[1]), withLen(parts[2]));
				break;
			}
			case "CD": { // name, encoding type, certificate: stored when it parses
				String name = r.text(r.num(2));
				byte[] type = r.bytes(1), cert = r.bytes(r.num(4));
				Certificate.getInstance(type[0] == '0' ? cert : Base64.decode(cert));
				certs.put(name, concat(type, cert));
				reply = ok();
				break;
			}
			case "CF": { // the names of an encoding type's certificates, each after its 2-digit length
				// (the certificate type is not kept)
				byte type = r.bytes(1)[0];
				r.num(1);
				byte[] names = new byte[0];
				for (Map.Entry<String, byte[]> e : certs.entrySet())
					if (e.getValue()[0] == type)
						names = concat(names, String.format("%02d%s", e.getKey().length(), e.getKey()).getBytes());
				reply = ok(names);
				break;
			}
			case "CG":
				if (certs.remove(r.text(r.num(2))) == null)
					throw new IllegalArgumentException("no such certificate");
				reply = ok();
				break;
			default:
				return code(ERR_CMD);
			}
		} catch (Refused e) {
			return code(e.getMessage());
		} catch (Exception e) { // a field that does not parse, a point or cipher text that does not decode
			return code(ERR_FIELD);
		}
		return r.pos == body.length ? reply : code(ERR_FIELD);
	}

	/** YM: Alg, key ("K" index, or "S" key under the LMK and "K" protecting index), factors, flag, mode, IV, padding, data. */
	private byte[] sm4(Req r) throws Exception {
		int alg = r.num(1);
		byte[] keyCipher = r.text(1).equals("S") ? Hex.decode(r.text(32)) : null;
		if (keyCipher != null)
			r.text(1);
		byte[] key = sm4Key(r.num(3));
		if (keyCipher != null)
			key = sm4(false, key, keyCipher);
		key = diversify(key, r);
		boolean encrypt = r.num(1) == 1;
		int mode = r.num(1);
		byte[] iv = mode == 1 ? null : Hex.decode(r.text(32));
		String pad = PADS[r.num(1) - 1];
		byte[] data = r.bytes(r.num(4));
		if (alg != 2)
			return code(ERR_ALG);
		return okLen(crypt(encrypt, MODES[mode - 1], pad, key, iv, data));
	}

	/**
	 * YQ: mode (0 one message, 1 start, 2 add data, 3 finish), Alg, ID length, ID (hex) and SM2 key,
	 * data length, data, state length, state. The state of a multi-step hash is kept here; the
	 * client carries its handle.
	 */
	private byte[] sm3(Req r) {
		int mode = r.num(1);
		r.num(1);
		int idLen = r.num(4);
		SM3Digest d = new SM3Digest();
		if (idLen != 0) {
			byte[] z = z(Hex.decode(r.text(idLen)), r.bytes(64));
			d.update(z, 0, z.length);
		}
		byte[] data = r.bytes(r.num(4));
		String handle = r.text(r.num(4));
		if (mode == 2 || mode == 3)
			d = hashes.remove(handle);
		d.update(data, 0, data.length);
		if (mode == 0 || mode == 3) {
			byte[] out = new byte[32];
			d.doFinal(out, 0);
			return okLen(out);
		}
		handle = Hex.toHexString(random(8));
		hashes.put(handle, d);
		return okLen(handle.getBytes());
	}

	/** Z of GM/T 0003: SM3 of the ID's bit length, the ID, the curve's a, b, G and the public key. */
	private static byte[] z(byte[] id, byte[] publicKey) {
		SM3Digest d = new SM3Digest();
		d.update((byte) (id.length * 8 >> 8));
		d.update((byte) (id.length * 8));
		d.update(id, 0, id.length);
		d.update(SM2.getCurve().getA().getEncoded(), 0, 32);
		d.update(SM2.getCurve().getB().getEncoded(), 0, 32);
		d.update(SM2.getG().getEncoded(false), 1, 64);
		d.update(publicKey, 0, 64);
		byte[] z = new byte[32];
		d.doFinal(z, 0);
		return z;
	}

	/** SM2 signature of the digest e with private key d: r = (e + x1) mod n, s = (k - r d) / (1 + d) mod n. */
	private byte[] sign(BigInteger d, byte[] digest) {
		BigInteger n = SM2.getN(), e = new BigInteger(1, digest), k, r, s;
		do {
			k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), random);
			r = e.add(SM2.getG().multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(n);
			s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
		} while (r.signum() == 0 || r.add(k).equals(n) || s.signum() == 0);
		return concat(BigIntegers.asUnsignedByteArray(32, r), BigIntegers.asUnsignedByteArray(32, s));
	}

	/** True when (x1 of s G + (r + s) Q) + e = r mod n. */
	private static boolean verify(ECPoint q, byte[] sign, byte[] digest) {
		BigInteger n = SM2.getN(), r = new BigInteger(1, Arrays.copyOf(sign, 32)),
				s = new BigInteger(1, Arrays.copyOfRange(sign, 32, 64)), t = r.add(s).mod(n);
		if (r.signum() == 0 || r.compareTo(n) >= 0 || s.signum() == 0 || s.compareTo(n) >= 0 || t.signum() == 0)
			return false;
		ECPoint p = ECAlgorithms.sumOfTwoMultiplies(SM2.getG(), s, q, t).normalize();
		return new BigInteger(1, digest).add(p.getAffineXCoord().toBigInteger()).mod(n).equals(r);
	}

	/** The public key of the SM2 key pair at an index, or for index 0 the 64 bytes (x and y) that follow. */
	private ECPoint sm2Public(int index, Req r) {
		return index == 0 ? point(r.bytes(64)) : ((ECPublicKeyParameters) sm2Key(index).getPublic()).getQ();
	}

	/**
	 * YA's SM2 public key, its form told by the length of the rest: the plain form's index (000 and
	 * the key), FULL's mode 1 index or mode 2 key, else a certificate after its 4-digit length (in
	 * FULL after mode 3, in SIMPLE at once).
	 */
	private ECPoint yaKey(Req r) {
		int rest = r.b.length - r.pos;
		if (rest == 3 || rest == 67)
			return sm2Public(r.num(3), r);
		if (rest == 4 || rest == 65)
			return r.num(1) == 1 ? sm2Public(r.num(3), r) : point(r.bytes(64));
		if (!String.format("%04d", rest - 4).equals(new String(r.b, r.pos, 4, StandardCharsets.US_ASCII)))
			r.num(1);
		byte[] cert = r.bytes(r.num(4));
		return SM2.getCurve().decodePoint(Certificate.getInstance(cert).getSubjectPublicKeyInfo().getPublicKeyData().getOctets());
	}

	/** SM2 encryption, C1 without its 0x04 prefix, C3, C2. */
	private byte[] encrypt(ECPoint q, byte[] data) throws Exception {
		byte[] cipher = sm2(true, new ECPublicKeyParameters(q, SM2), data);
		return Arrays.copyOfRange(cipher, 1, cipher.length);
	}

	/** SM2 decryption of encrypt's form. */
	private byte[] decrypt(AsymmetricCipherKeyPair pair, byte[] cipher) throws Exception {
		return sm2(false, pair.getPrivate(), concat(new byte[] {4}, cipher));
	}

	/** Decrypted with whichever SM2 key pair of this HSM the cipher was made for. */
	private byte[] open(byte[] cipher) {
		for (AsymmetricCipherKeyPair pair : sm2Keys.values()) {
			try {
				return decrypt(pair, cipher);
			} catch (Exception e) {
				// made for another key
			}
		}
		throw new IllegalArgumentException("no key of this HSM opens it");
	}

	private byte[] sm2(boolean encrypt, CipherParameters key, byte[] in) throws Exception {
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		engine.init(encrypt, encrypt ? new ParametersWithRandom(key, random) : key);
		return engine.processBlock(in, 0, in.length);
	}

	private static byte[] crypt(boolean encrypt, String mode, String pad, byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("SM4/" + mode + "/" + pad, BC);
		c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "SM4"),
				iv == null ? null : new IvParameterSpec(iv));
		return c.doFinal(data);
	}

	/** SM4 ECB without padding. */
	private static byte[] sm4(boolean encrypt, byte[] key, byte[] data) throws Exception {
		return crypt(encrypt, "ECB", "NoPadding", key, null, data);
	}

	/** A key under a key-encrypting key, as 32 hex digits. */
	private static byte[] wrap(byte[] kek, byte[] key) throws Exception {
		return Hex.toHexString(sm4(true, kek, key)).toUpperCase().getBytes();
	}

	/** Each diversification factor (32 hex digits, after their count) is encrypted under the key to give the next key. */
	private static byte[] diversify(byte[] key, Req r) throws Exception {
		for (int n = r.num(1); n > 0; n--)
			key = sm4(true, key, Hex.decode(r.text(32)));
		return key;
	}

	/** The XOR of the components (their count, then 32 hex digits each). */
	private static byte[] compose(Req r) {
		byte[] key = new byte[16];
		for (int n = r.num(1); n > 0; n--) {
			byte[] c = Hex.decode(r.text(32));
			for (int i = 0; i < 16; i++)
				key[i] ^= c[i];
		}
		return key;
	}

	/** Keys other than SM4 (alg 2) are SM1's. */
	private static void sm4Only(int alg) {
		if (alg != 2)
			throw new Refused(ERR_ALG);
	}

	private byte[] store(int index, byte[] key) {
		if (key.length != 16)
			throw new IllegalArgumentException("not an SM4 key");
		sm4Keys.put(index, key);
		return ok();
	}

	/** The keys at the indexes, each its "K" index and 16 bytes. */
	private byte[] keys(int[] indexes) {
		byte[] list = new byte[0];
		for (int i : indexes)
			list = concat(list, concat(String.format("K%03d", i).getBytes(), sm4Key(i)));
		return list;
	}

	private void storeKeys(byte[] list) {
		for (Req k = new Req(list); k.pos < list.length;)
			sm4Keys.put(k.kIndex(), k.bytes(16));
	}

	/** What the card holds in a slot, when the PIN is the one it was written with. */
	private byte[][] card(int slot, byte[] pin) {
		byte[][] held = card.get(slot);
		if (held == null)
			throw new IllegalArgumentException("nothing on the card");
		if (!Arrays.equals(held[0], pin))
			throw new Refused(ERR_PIN);
		return held;
	}

	private byte[] sm4Key(int index) {
		return sm4Keys.computeIfAbsent(index, i -> random(16));
	}

	private AsymmetricCipherKeyPair sm2Key(int index) {
		return sm2Keys.computeIfAbsent(index, i -> newPair());
	}

	private AsymmetricCipherKeyPair newPair() {
		ECKeyPairGenerator gen = new ECKeyPairGenerator();
		gen.init(new ECKeyGenerationParameters(SM2, random));
		return gen.generateKeyPair();
	}

	private static AsymmetricCipherKeyPair pair(BigInteger d) {
		return new AsymmetricCipherKeyPair(new ECPublicKeyParameters(SM2.getG().multiply(d).normalize(), SM2),
				new ECPrivateKeyParameters(d, SM2));
	}

	/** The 64-byte public key: x and y. */
	private static byte[] publicKey(AsymmetricCipherKeyPair pair) {
		return Arrays.copyOfRange(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false), 1, 65);
	}

	private static ECPoint point(byte[] xy) {
		return SM2.getCurve().decodePoint(concat(new byte[] {4}, xy));
	}

	private byte[] random(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	private static byte[] code(String code) {
		return code.getBytes();
	}

	private static byte[] ok(byte[]... parts) {
		byte[] reply = code("00");
		for (byte[] p : parts)
			reply = concat(reply, p);
		return reply;
	}

	/** "00", the data's length in 4 digits, the data. */
	private static byte[] okLen(byte[] data) {
		return ok(withLen(data));
	}

	private static byte[] withLen(byte[] data) {
		return concat(String.format("%04d", data.length).getBytes(), data);
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8008;
		HsmStandIn hsm = new HsmStandIn(port, args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("HSM stand-in listening on 127.0.0.1:" + hsm.getPort());
		hsm.acceptThread.join();
	}
}
