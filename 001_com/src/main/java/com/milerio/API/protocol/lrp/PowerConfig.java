/*
 * Sends a power setting and reads back a one-byte result. getStatusCode maps a null rxData to
 * Timeout, a result byte of 0x10 to Success, and any other result to Failed.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

public class PowerConfig extends BaseMessage {
	public PowerConfig() {
		super();
	}

	/**
	 * The caller's array becomes the body as is, so changing it after construction changes the
	 * request.
	 */
	public PowerConfig(byte[] powers) {
		msgBody = powers;
	}

	@Override
	public MsgStatusCode getStatusCode() {
		if (rxData == null) {
			return MsgStatusCode.Timeout;
		}
		// Decoding runs twice here; the payload must start with 0x10 to count as Success.
		if (getReceivedMessage() != null && getReceivedMessage().getConfigResult() == 0x10) {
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
		byte[] data = Decode.getRxMessageData(rxData);
		if (data == null) {
			return null;
		}
		return new ReceivedInfo(data);
	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		public final byte getConfigResult() {
			// An empty payload yields 0, which counts as Failed.
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}
			return res;
		}
	}
}
