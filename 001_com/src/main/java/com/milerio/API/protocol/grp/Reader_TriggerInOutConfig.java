/*
 * Encodes an array of IO settings as two bytes each and reads a one-byte result from the decoded
 * reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.IODirectionParameter;

public class Reader_TriggerInOutConfig extends BaseMessage {
	public Reader_TriggerInOutConfig() {
	}

	//（1B使能   IO配置为输入   1B  使能   IO配置为输出）
	public Reader_TriggerInOutConfig(IODirectionParameter[] param) {
		// Null or empty input leaves msgBody unassigned by this constructor.
		if(param != null && param.length > 0)
		{
			msgBody = new byte[param.length*2];
			int i = 0;
			for(IODirectionParameter p:param)
			{
				// Each flag is inverted on the wire, true sent as 0 and false as 1, so isConfig
				// true with direction false gives 0 then 1.
				msgBody[i++] = (byte) (p.isConfig ? 0 : 1);
				msgBody[i++] = (byte) (p.direction ? 0 : 1);
			}
		}
	}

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

		public final byte getConfigResult() {
			byte res = 0;
			if(buff.length >= 1)
				res = buff[0];
			return res;
		}
	}
}
