/*
 * Builds a kill request whose body is only the kill password, and maps the reply to a status.
 * getReceivedMessage wraps the decoded payload in MsgKillTag.ReceivedInfo from the crp package.
 * getStatusCode therefore relies on that class's getKillResult, not on the nested class defined
 * here.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.KillTagParameter;
import com.milerio.API.protocol.crp.MsgKillTag;

public class KillTag extends BaseMessage {
	KillTagParameter killParam;

	public KillTag() {
		super();
	}

	public KillTag(KillTagParameter killParam) {
		this.killParam = killParam;
		// With a null password the body is an empty array, so the request still carries a body.
		int len = 0;
		if (killParam.killPassword != null) {
			len += killParam.killPassword.length;
		}
		int p = 0;
		msgBody = new byte[len];
		if (killParam.killPassword != null) {
			System.arraycopy(killParam.killPassword, 0, msgBody, p,
					killParam.killPassword.length);
		}
	}

	@Override
	public MsgStatusCode getStatusCode() {
		if (rxData == null) {
			return MsgStatusCode.Timeout;
		}
		// Success requires a result byte of 0; a null rxData is reported as Timeout before any
		// decoding.
		if (getReceivedMessage() != null && getReceivedMessage().getKillResult() == 0) {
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
	public final MsgKillTag.ReceivedInfo getReceivedMessage() {
		byte[] data = Decode.getRxMessageData(rxData);
		if (data == null) {
			return null;
		}
		return new MsgKillTag.ReceivedInfo(data);
	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		public final byte getKillResult() {
			// An empty payload also yields 0, which the same success test would accept.
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}
			return res;
		}
	}
}
