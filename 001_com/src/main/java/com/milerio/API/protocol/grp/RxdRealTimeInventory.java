/*
 * Parses a tag report into EPC, antenna number and an RSSI value looked up in RSSIDictionary.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.protocol.ywg.RSSIDictionary;

// 实时盘点返回的标签数据
public class RxdRealTimeInventory extends BaseMessage {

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

		// 询问到的标签EPC码数据
		public final byte[] getEPC() {
			byte[] epc = null;
			if (buff.length > 4)
			{
				// The EPC spans byte 3 to the second-last byte, so a 16-byte report gives 12 EPC
				// bytes.
				int len = buff.length - 4;
				epc = new byte[len];
				System.arraycopy(buff, 3, epc, 0, len);
			}
			return epc;
		}

		//天线编号
		public final int getAntenna() {
			byte Antenna = 0x00;
			if (buff.length >= 1)
				Antenna = (byte) (buff[0]&0x03);
			// The low two bits of byte 0 give 0 to 3 and the last byte's top bit adds 4: 0x02 with
			// last byte 0x85 gives 6. An empty reply throws here.
			byte b = buff[buff.length - 1];

			if((b&0x80) > 0)
			{
				Antenna += 4;
			}
			return Antenna;
		}

		//rssi
		public final int getRSSI() {
			byte b = buff[buff.length - 1];
			if((b&0x80) > 0)
			{
				// The top bit is cleared so the low seven bits alone are the lookup key.
				b = (byte) (b&0x7F);
			}
			return RSSIDictionary.List.get(b);
		}
	}
}
