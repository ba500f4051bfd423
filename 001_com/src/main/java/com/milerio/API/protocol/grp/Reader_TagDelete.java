/*
 * Sends a flag, the tag length and the tag bytes, and reads a one-byte result from the reply.
 */
package com.milerio.API.protocol.grp;

public class Reader_TagDelete extends BaseMessage {
	public Reader_TagDelete() {
	}

	// 1B   参数、
	// 1B   长度、
	// nB   内容
	public Reader_TagDelete(byte[] tag, byte flag) {
		// The body is two bytes longer than the tag: a 12-byte tag gives the flag, 12, then the 12
		// tag bytes. The cast keeps only the low eight bits of the length.
		msgBody = new byte[tag.length + 2];// 发送数据
		msgBody[0] = flag;
		msgBody[1] = (byte) tag.length;
		System.arraycopy(tag, 0, msgBody, 2, tag.length);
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
