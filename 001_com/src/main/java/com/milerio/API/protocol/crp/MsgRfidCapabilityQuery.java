package com.milerio.API.protocol.crp;

/**
 * The reply layout is: min power, max power, antenna count, a two-byte frequency list length, the
 * frequencies, a two-byte protocol list length, then the protocols.
 */
public class MsgRfidCapabilityQuery extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/** 最小功率
		 * <p> Get the minimum power. </p>
		 * */
		public final byte getMinPower() {
			byte power = 0;
			if (buff.length >= 1) {
				power = buff[0];
			}
			return power;
		}

		/** 最大功率 
		 * <p> Get the maximum power. </p>
		 * */
		public final byte getMaxPower() {
			byte power = 0;
			if (buff.length >= 2) {
				power = buff[1];
			}
			return power;
		}

		/** 天线个数 
		 * <p> Get the antenna count. </p>
		 * */
		public final byte getAntennaCount() {
			byte count = 0;
			if (buff.length >= 3) {
				count = buff[2];
			}
			return count;
		}

		/** 频率列表 
		 * <p> Get the frequency band list. </p>
		 * */
		public final byte[] getFreqList() {
			byte[] list = null;
			if (buff.length >= 5) {
				int len = ((buff[3] & 0xFF) << 8) + (buff[4] & 0xFF);
				list = new byte[len];
				if (buff.length >= (5 + len)) {
					System.arraycopy(buff, 5, list, 0, len);
				}
			}
			return list;
		}

		/** 射频协议列表 
		 * <p> Get the RFID protocol list. </p>
		 * */
		public final byte[] getRfidProtocolList() {
			byte[] list = null;
			if (buff.length >= 5) {
				int len = ((buff[3] & 0xFF) << 8) + (buff[4] & 0xFF);
				list = new byte[len];
				if (buff.length >= (5 + len + 2)) {
					// The protocol list length sits right after the frequency bytes. With 3
					// frequencies it is at bytes 8-9, and the list starts at byte 10.
					int len1 = ((buff[5 + len] & 0xFF) << 8) + (buff[5 + len + 1] & 0xFF);
					list = new byte[len1];
					if (buff.length >= (5 + len + 2 + len1)) {
						System.arraycopy(buff, 5 + len + 2, list, 0, len1);
					}
				}
			}
			return list;
		}
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		if (msgBody == null)
			return null;
		return new ReceivedInfo(msgBody);
	}
}
