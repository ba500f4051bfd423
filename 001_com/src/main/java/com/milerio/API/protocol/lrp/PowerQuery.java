/*
 * Queries power settings and returns the decoded reply bytes unchanged. Any reply at all counts as
 * success.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

public class PowerQuery extends BaseMessage {
	@Override
	public MsgStatusCode getStatusCode() {
		if (rxData == null) {
			return MsgStatusCode.Timeout;
		}
		// The payload is not inspected; only a missing rxData counts as a failure, which is
		// reported as Timeout.
		statusCode = MsgStatusCode.Success;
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

		/**
		 * Returns the decoded buffer itself, with no length check and no copy.
		 */
		public final byte[] getPower() {
			return buff;
		}

	}
}
