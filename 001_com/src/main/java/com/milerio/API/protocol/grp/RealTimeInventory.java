/*
 * Sends a repeat count byte and reads antenna, read rate and total read count from fixed reply
 * offsets.
 */
package com.milerio.API.protocol.grp;

// 实时盘点
public class RealTimeInventory extends BaseMessage {
	public RealTimeInventory() {

	}

	// 1B  循环次数
	public RealTimeInventory(byte repeat) {
		msgBody = new byte[] {repeat};
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		byte[] data = Decode.getRxMessageData(rxData);
		if (data == null) {
			return null;
		} else {
			return new ReceivedInfo(data);
		}
	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		// 天线编号
		public final int getAntenna() {
			byte Antenna = 0x00;
			// The byte is sign-extended into the int, so values above 0x7F come back negative.
			if (buff.length >= 1) {
				Antenna = buff[0];
			}
			return Antenna;
		}

		//每秒标签数
		public final short getReadRate() {
			short readRate = 0;
			if (buff.length >= 3) {
				// Bytes 1 and 2 form the rate high byte first, so 0x01, 0x2C gives 300; shorter
				// replies give 0.
				readRate = (short) (((buff[1] & 0xFF) << 8) | (buff[2] & 0xFF));
			}
			return readRate;
		}

		//总读取次数
		public final int getTotalRead() {
			int totalRead = 0;
			if (buff.length >= 7) {
				// Bytes 3 to 6 form the count, high byte first.
				totalRead = ((buff[3] & 0xFF) << 24) | ((buff[4] & 0xFF) << 16) | ((buff[5] & 0xFF) << 8) | (buff[6] & 0xFF);
			}
			return totalRead;
		}
	}
}
