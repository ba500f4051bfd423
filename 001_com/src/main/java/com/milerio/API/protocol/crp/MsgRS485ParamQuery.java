/*
 * Decodes an RS485 query reply into an RS485Parameter, where byte 0 is the address and byte 1 is a
 * baud rate code.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.BaudRate;
import com.milerio.API.entityclass.RS485Parameter;

public class MsgRS485ParamQuery extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/** 获取RS485参数
		 * <p> Get RS485 parameter. </p>
		 * */
		public final RS485Parameter getRS485Param() {
			RS485Parameter param = null;
			// Returns null when the body is missing or shorter than two bytes.
			if ((buff != null) && (buff.length >= 2)) {
				param = new RS485Parameter();
				param.address = buff[0];
				// Codes 0 to 4 map to 9600, 19200, 115200, 230400 and 460800, the inverse of
				// MsgRS485ParamConfig. Any other code leaves baudRate unset by this method.
				switch (buff[1]) {
				case 0:
					param.baudRate = BaudRate.R9600;
					break;
				case 1:
					param.baudRate = BaudRate.R19200;
					break;
				case 2:
					param.baudRate = BaudRate.R115200;
					break;
				case 3:
					param.baudRate = BaudRate.R230400;
					break;
				case 4:
					param.baudRate = BaudRate.R460800;
					break;
				}
			}
			return param;
		}
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		if (msgBody == null)
			return null;
		return new ReceivedInfo(msgBody);
	}
}
