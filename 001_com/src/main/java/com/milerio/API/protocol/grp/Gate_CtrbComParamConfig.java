/*
 * Encodes a baud-rate code and an RS-485 address into a two-byte request for the control board,
 * and reads a one-byte result from its reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.BaudRate;

/**
 * 設置串口通信參數消息
 */
public class Gate_CtrbComParamConfig extends BaseMessage {
	/**
	 * 構建 設置串口通信參數消息
	 * 
	 * @param baudrate 波特率
	 * @param address RS-485标准设备通信时使用的 地址
	 */
	public Gate_CtrbComParamConfig(BaudRate baudrate, byte address) { 
		msgBody = new byte[2]; 
		
        // Codes 0x01 to 0x05 stand for 19200, 38400, 115200, 230400 and 460800 baud in that order.
        // Any other BaudRate constant matches no case and leaves byte 0 at 0.
        switch (baudrate)
        {
            case R19200:
                msgBody[0] = 0x01;
                break;
            case R38400:
                msgBody[0] = 0x02;
                break;
            case R115200:
                msgBody[0] = 0x03;
                break;
            case R230400:
                msgBody[0] = 0x04;
                break;
            case R460800:
                msgBody[0] = 0x05;
                break;
        }
        // Byte 1 carries the address unchanged.
        msgBody[1] = address;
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
		 * 配置結果
		 * 
		 * @return 配置結果
		 */
		public final byte getConfigResult() {
			// Returns byte 0 of the reply, or 0 when the reply is empty.
			byte result = 0;

			if (buff.length >= 1) {
				result = buff[0];
			}

			return result;
		}
	}
}
