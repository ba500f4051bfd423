/*
 * Builds a message whose body is the byte form of an IpParameter and reads the reply's first byte
 * as the configuration result. getStatusCode gives Timeout when rxData is null, otherwise Success
 * for a result of 0 and Failed for anything else.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.IpParameter;

public class MsgIpParamConfig extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 配置结果, 0表示成功
		 * <p> Get configuration result. </p>
		 */
		public final byte getConfigResult() {
			byte res = 0;
			// An empty body leaves the result at 0, which getStatusCode reads as Success.
			if (buff.length >= 1) {
				res = buff[0];
			}
			return res;
		}
	}

	public MsgIpParamConfig(IpParameter ipParam) {
		msgBody = ipParam.getData();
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
