/*
 * Sends a flag, a length-prefixed tag and a status byte, and returns the reply bytes after the
 * first as parameters.
 */
package com.milerio.API.protocol.grp;

public class Reader_TagUpdate extends BaseMessage {
	public Reader_TagUpdate() {
	}

	// 1B   参数、
	// 1B   长度、
	// nB   内容
	// 1B   输出缓存
	public Reader_TagUpdate(byte[] tag, byte flag, byte status) {
		// A 12-byte tag gives a 15-byte body: flag at 0, length 12 at 1, tag at 2 to 13, status at
		// 14.
		msgBody = new byte[tag.length + 3];// 发送数据
		msgBody[0] = flag;
		msgBody[1] = (byte) tag.length;
		System.arraycopy(tag, 0, msgBody, 2, tag.length);
		msgBody[tag.length + 2] = status;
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
		 * Null when the reply has one byte or fewer.
		 */
		public final byte[] getConfigParam() {
			byte[] data = null;
			if (buff.length > 1) {
				data = new byte[buff.length - 1];
				System.arraycopy(buff, 1, data, 0, data.length);
			}
			return data;
		}
	}
}
