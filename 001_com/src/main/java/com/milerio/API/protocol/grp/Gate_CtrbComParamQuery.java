/*
 * Queries the control board's serial settings with an empty body. It decodes the baud-rate code
 * from reply byte 1 and the RS-485 address from byte 2.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.BaudRate;

/**
 * 查询控制板波特率,RS-485 地址
 */
public class Gate_CtrbComParamQuery extends BaseMessage {
	
	public Gate_CtrbComParamQuery() { 
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		byte[] buff = Decode.getRxMessageData(super.rxData); 
		if (buff == null) {
			return null;
		}
		return new ReceivedInfo(buff);
	}

	/**
	 * 接收到的消息
	 */
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 波特率
		 * 
		 * <ul>
		 * <li>0x01：19200</li>
		 * <li>0x02：38400</li>
		 * <li>0x03：115200</li>
         * <li>0x04：230400</li>
         * <li>0x05：460800</li>
		 * </ul>
		 * 
		 * @return 波特率
		 */
		public final BaudRate getBaudRate() {
			// R115200 is the fallback both when the reply is shorter than two bytes and when byte
			// 1 holds an unlisted code, e.g. 0x07 returns R115200.
			BaudRate baudRate = BaudRate.R115200; 

			if (buff.length >= 2) {
				// This uses the same 0x01–0x05 code table as Gate_CtrbComParamConfig, so a rate
				// written there reads back as the same constant.
				switch (buff[1]) { // 波特率
                    case 0x01:
                    	baudRate = BaudRate.R19200;
                        break;
                    case 0x02:
                    	baudRate = BaudRate.R38400;
                        break;
                    case 0x03:
                    	baudRate = BaudRate.R115200;
                        break;
                    case 0x04:
                    	baudRate = BaudRate.R230400;
                        break;
                    case 0x05:
                    	baudRate = BaudRate.R460800;
                        break;
                }
			}

			return baudRate;
		}

		/**
		 * RS-485标准设备通信时使用的 地址
		 * 
		 * @return RS-485标准设备通信时使用的 地址
		 */
		public final byte getAddress() { 
			// Returns 0 when the reply has fewer than three bytes, so a zero result cannot be told
			// apart from a missing address.
			byte address = 0; 

			if (buff.length >= 3) {
				address = buff[2]; 
			}

			return address;
		}
	}
}
