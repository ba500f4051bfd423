/*
 * Parses a reader info reply laid out as two two-byte version words, a two-byte name length, the
 * name bytes, and then a four-byte big-endian power-on time in seconds.
 */
package com.milerio.API.protocol.crp;

public class MsgReaderInfoQuery extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 硬件版本号
		 * <p> Get the hardware version number. </p>
		 * */
		public final String getVersion() {
			String ver = "";
			if (buff.length >= 4) {
				ver = String.format("%X", ((buff[0] & 0xFF) << 8) + (buff[1] & 0xFF));

				String v = String.format("%04X", ((buff[2] & 0xFF) << 8) + (buff[3] & 0xFF));
				for (int i = 0; i < v.length(); i++) {
					ver += v.substring(i, i + 1) + ".";
				}
				ver = ver.substring(0, ver.length() - 1);
			}
			return ver;
		}

		/**
		 * 获取模块名称
		 * <p> Get the module name. </p>
		 * */
		public final String getName() {
			String name = "";
			if (buff.length >= 6) {
				int len = ((buff[4] & 0xFF) << 8) + (buff[5] & 0xFF);
				if (buff.length >= (len + 6)) {
					byte[] nameBuff = new byte[len];
					System.arraycopy(buff, 6, nameBuff, 0, len);
					// The name bytes are decoded with the platform default charset.
					name = new String(nameBuff);
				}
			}
			return name;
		}

		/**
		 * 上电运行时间，秒
		 * <p> Get power-on run time, in seconds. </p>
		 * */
		public final int getPoweredOnTime() {
			int time = 0;
			if (buff.length >= 6) {
				int len = ((buff[4] & 0xFF) << 8) + (buff[5] & 0xFF);
				// The time starts right after the name, so the body needs len + 10 bytes. A
				// shorter body gives 0.
				if (buff.length >= (len + 10)) {
					int p = len + 6;
					time = ((buff[p] & 0xFF) << 24) + ((buff[p + 1] & 0xFF) << 16)
							+ ((buff[p + 2] & 0xFF) << 8) + (buff[p + 3] & 0xFF);
				}
			}
			return time;
		}
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		if (msgBody == null)
			return null;
		return new ReceivedInfo(msgBody);
	}
}
