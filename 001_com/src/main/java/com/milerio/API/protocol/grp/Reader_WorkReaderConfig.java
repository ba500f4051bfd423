/*
 * Sends the caller's bytes as the body and reads a one-byte result from the decoded reply.
 */
package com.milerio.API.protocol.grp;

public class Reader_WorkReaderConfig extends BaseMessage {

	public Reader_WorkReaderConfig() {
	}


	public Reader_WorkReaderConfig(byte[] param) {
		// The array is stored by reference, so changing it after construction changes what msgBody
		// holds.
		msgBody = param;// 发送数据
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
