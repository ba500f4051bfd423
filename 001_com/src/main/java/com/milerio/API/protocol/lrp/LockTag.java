/*
 * Builds a lock request from an access password followed by a memory byte and a lock-type byte.
 * getStatusCode turns a null rxData into Timeout and a result byte of 0 into Success.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.LockTagParameter;

public class LockTag extends BaseMessage {
	LockTagParameter lockParam;

	public LockTag() {
		super();
	}

	public LockTag(LockTagParameter lockParam) {
		this.lockParam = lockParam;
		// The two extra bytes hold the memory and lock-type codes that follow the password.
		int len = 2;
		if (lockParam.accessPassword != null) {
			len += lockParam.accessPassword.length;
		}
		int p = 0;
		msgBody = new byte[len];
		if (lockParam.accessPassword != null) {
			System.arraycopy(lockParam.accessPassword, 0, msgBody, p,
					lockParam.accessPassword.length);
			p += lockParam.accessPassword.length;
		}

		// The memory code is stored as 5 minus its value, so a getValue of 1 is sent as 4;
		// lockMemory and lockType must not be null.
		msgBody[p] = (byte) (5 - lockParam.lockMemory.getValue());
		p++;
		msgBody[p] = (byte) lockParam.lockType.getValue();
		p++;
	}

	@Override
	public MsgStatusCode getStatusCode() {
		if (rxData == null) {
			return MsgStatusCode.Timeout;
		}
		// Success requires a result byte of 0; getReceivedMessage decodes rxData anew on each
		// call.
		if (getReceivedMessage() != null && getReceivedMessage().getLockResult() == 0) {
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

		public final byte getLockResult() {
			// An empty payload yields 0, which getStatusCode reports as Success.
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}
			return res;
		}
	}
}
