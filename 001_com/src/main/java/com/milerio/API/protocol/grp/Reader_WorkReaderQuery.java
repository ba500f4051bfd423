/*
 * Sets no request body itself and returns the decoded reply's bytes after the first as
 * configuration parameters.
 */
package com.milerio.API.protocol.grp;

public class Reader_WorkReaderQuery extends BaseMessage {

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

		// 第一个字节之后的配置参数
		public final byte[] getConfigParam()
		{
			byte[] data = null;
			// A reply of one byte or none gives null; a 4-byte reply gives its last 3 bytes.
			if(buff.length > 1) {
				data = new byte[buff.length - 1];
				System.arraycopy(buff, 1, data, 0, data.length);
			}
			return data;
		}
	}
}
