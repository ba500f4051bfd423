/*
 * Sends a protocol byte followed by the parameter's config data, and reads a one-byte result from
 * the decoded reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_TriggerFrameParameter;

public class Reader_TriggerFrameConfig extends BaseMessage {
	public Reader_TriggerFrameConfig() {
	}

	// 1B	协议类型	byte
	// nB	协议内容	byte[]
	public Reader_TriggerFrameConfig(Gate_TriggerFrameParameter param) {
		// Null config data gives a one-byte body holding only the protocol; 4 bytes of data give a
		// 5-byte body with the data from index 1.
		int len = 1;
		if(param.configData != null)
		{
			len+=param.configData.length;
		}
		msgBody = new byte[len];
		msgBody[0] = param.protocol;
		if(param.configData != null)
		{
			System.arraycopy(param.configData, 0, msgBody, 1, param.configData.length);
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

		/**
		 * Returns 0 for an empty reply.
		 */
		public final byte getConfigResult() {
			byte res = 0;
			if(buff.length >= 1)
				res = buff[0];
			return res;
		}
	}
}
