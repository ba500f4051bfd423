/*
 * Builds a body of a length-prefixed EPC, an empty TID section and a status byte, and reads a
 * one-byte result.
 */
package com.milerio.API.protocol.grp;

public class Reader_TagAdd extends BaseMessage {
	public Reader_TagAdd() {
	}

	// 1B   EPC长度、
	// nB   EPC、
	// 1B   TID长度、
	// nB   TID、
	// 1B   输出缓存
	public Reader_TagAdd(byte[] epc, byte status) {
		// TID is always empty, so its length byte is 0 and status follows it: a 12-byte EPC gives
		// a 15-byte body with status at index 14.
		byte[] tid = new byte[0];
		msgBody = new byte[epc.length + 1 + tid.length + 1 + 1];// 发送数据
		msgBody[0] = (byte) epc.length;
		System.arraycopy(epc, 0, msgBody, 1, epc.length);
		msgBody[epc.length+1] = (byte) tid.length;
		System.arraycopy(tid, 0, msgBody, epc.length+2, tid.length);
		msgBody[epc.length + tid.length+2] = status;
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
