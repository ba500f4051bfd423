/*
 * Builds a three-byte RS485 configuration request: the device address, a fixed byte of 1, and a
 * code for the baud rate. The reply's first byte is the result, which getStatusCode maps to
 * Success for 0 and Failed otherwise, or to Timeout when rxData is null.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.RS485Parameter;

public class MsgRS485ParamConfig extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 配置结果, 0表示成功
		 * <p> Get configuration result. </p>
		 * */
		public final byte getConfigResult() {
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}
			return res;
		}
	}

	/**
	 * 设置RS485参数
	 * <p> Set RS485 parameter. </p>
	 * @param param
	 */
	public MsgRS485ParamConfig(RS485Parameter param) {
		msgBody = new byte[3];
		msgBody[0] = param.address;
		msgBody[1] = 1;
		// Codes 0 to 4 run from 9600 up to 460800, the same table that MsgRS485ParamQuery decodes.
		// Any other rate falls back to code 2, the 115200 setting. A null baudRate throws
		// NullPointerException at the switch.
		switch (param.baudRate) {
		case R9600:
			msgBody[2] = 0;
			break;
		case R19200:
			msgBody[2] = 1;
			break;
		case R115200:
			msgBody[2] = 2;
			break;
		case R230400:
			msgBody[2] = 3;
			break;
		case R460800:
			msgBody[2] = 4;
			break;
		default:
			msgBody[2] = 2;
			break;
		}
	}

	@Override
	public MsgStatusCode getStatusCode() {
		if (rxData == null) {
			return MsgStatusCode.Timeout;
		} else if (getReceivedMessage().getConfigResult() == 0) {
			statusCode = MsgStatusCode.Success;
		} else {
			statusCode = MsgStatusCode.Failed;
		}
		return statusCode;
	}

	@Override
	public void setStatusCode(MsgStatusCode value) {
		statusCode = value;
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		if (msgBody == null)
			return null;
		return new ReceivedInfo(msgBody);
	}
}
