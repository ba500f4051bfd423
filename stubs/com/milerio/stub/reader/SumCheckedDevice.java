package com.milerio.stub.reader;

import java.io.IOException;
import java.util.Arrays;

/**
 * A link of the reader stand-in whose frames both ways are: a head byte, length (the bytes after
 * it; 1 byte in LRP, 2 in GRP), address, command, data, check byte (the two's complement of the sum
 * of all bytes before it). Each request goes to {@link #handle}; {@link #answer} frames the data.
 */
abstract class SumCheckedDevice extends Device {
	private final byte head;
	private final int lengthBytes;
	private byte[] buf = new byte[0];

	SumCheckedDevice(int head, int lengthBytes) {
		this.head = (byte) head;
		this.lengthBytes = lengthBytes;
	}

	@Override
	protected void receive(byte[] data) throws IOException {
		buf = concat(buf, data);
		int n = lengthBytes;
		int i = 0;
		while (buf.length - i >= 4 + n) {
			int total = 1 + n + (n == 2 ? u16(buf, i + 1) : buf[i + 1] & 0xff);
			if (buf[i] != head || total < 4 + n) {
				i++;
				continue;
			}
			if (buf.length - i < total) {
				break;
			}
			byte[] f = Arrays.copyOfRange(buf, i, i + total);
			if (check(f, total - 1) != f[total - 1]) {
				i++;
				continue;
			}
			i += total;
			handle(f[1 + n], f[2 + n] & 0xff, Arrays.copyOfRange(f, 3 + n, total - 1));
		}
		buf = Arrays.copyOfRange(buf, i, buf.length);
	}

	protected abstract void handle(byte addr, int cmd, byte[] data) throws IOException;

	protected void answer(byte addr, int cmd, byte... data) throws IOException {
		int n = lengthBytes;
		byte[] f = new byte[4 + n + data.length];
		int len = f.length - 1 - n;
		f[0] = head;
		if (n == 2) {
			f[1] = (byte) (len >> 8);
		}
		f[n] = (byte) len;
		f[1 + n] = addr;
		f[2 + n] = (byte) cmd;
		System.arraycopy(data, 0, f, 3 + n, data.length);
		f[f.length - 1] = check(f, f.length - 1);
		send(f);
	}

	static byte check(byte[] f, int len) {
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum += f[i] & 0xff;
		}
		return (byte) -sum;
	}
}
