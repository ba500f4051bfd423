package com.milerio.stub.reader;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * DRP (HF) link of the reader stand-in (a device, not rebuilt). Frames both ways: AA, length
 * (command byte plus body), command, body; no checksum. The SDK sends no inventory command: one
 * second after the link opens, each tag in the field is uploaded once as command 01 (status, then
 * its UID, the first 8 bytes of its EPC). Command 91 (first block, block count) is answered with
 * a status byte and the first tag's user blocks, 4 bytes each. Unknown commands get no answer.
 */
final class DrpDevice extends Device {
	private byte[] buf = new byte[0];
	private final Thread upload;

	DrpDevice() {
		upload = new Thread(() -> {
			try {
				Thread.sleep(1000);
				for (Tag t : Tag.field(epcs)) {
					byte[] uid = Arrays.copyOf(t.epc(), 8);
					send(frame(0x01, concat(new byte[] { 0 }, uid)));
				}
			} catch (IOException | InterruptedException e) {
				// link closed
			}
		}, "stand-in upload");
		upload.setDaemon(true);
		upload.start();
	}

	@Override
	protected void receive(byte[] data) throws IOException {
		buf = concat(buf, data);
		int i = 0;
		while (buf.length - i >= 3) {
			if (buf[i] != (byte) 0xAA) {
				i++;
				continue;
			}
			int total = (buf[i + 1] & 0xff) + 2;
			if (buf.length - i < total) {
				break;
			}
			byte[] f = Arrays.copyOfRange(buf, i, i + total);
			i += total;
			if (f[2] == (byte) 0x91 && total >= 5) { // read blocks
				List<Tag> tags = Tag.field(epcs);
				byte[] blocks = tags.isEmpty() ? null : tags.get(0).read(3, f[3] * 2, f[4] * 2);
				send(frame(0x91, blocks == null ? new byte[] { 1 } : concat(new byte[] { 0 }, blocks)));
			}
		}
		buf = Arrays.copyOfRange(buf, i, buf.length);
	}

	private static byte[] frame(int cmd, byte[] body) {
		byte[] f = new byte[3 + body.length];
		f[0] = (byte) 0xAA;
		f[1] = (byte) (body.length + 1);
		f[2] = (byte) cmd;
		System.arraycopy(body, 0, f, 3, body.length);
		return f;
	}

	@Override
	protected void stop() {
		upload.interrupt();
	}
}
