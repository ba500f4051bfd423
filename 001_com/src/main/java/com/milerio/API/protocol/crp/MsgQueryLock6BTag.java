package com.milerio.API.protocol.crp;

public class MsgQueryLock6BTag extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 天线号
		 * <p>Get antenna number.</p>
		 * */
		public final byte getAntId() {
			// Returns -1 unless the reply is exactly two bytes.
			if (buff.length == 2) {
				return buff[0];
			} else {
				return -1;
			}
		}

		/**
		 * 查询结果，0标签未锁定，1（0X01）标签已经锁定，FE 标签不存在，FF 请求未执行 
		 * <p>Get query results, 0 tag is not locked, 1 (0X01) tag has been locked, FE tag does not exist, FF, request does not execute.</p>
		 * */
		public final byte getStatus() {
			// -1 is the same byte as 0xFF, so a reply of the wrong length cannot be told apart
			// from "request not executed".
			if (buff.length == 2) {
				return buff[1];
			} else {
				return -1;
			}
		}
	}

	public MsgQueryLock6BTag() {

	}

	/**
	 * <p>
	 * 查询6B Tag锁定状态
	 * </p>
	 * <p>
	 * Query 6B Tag lock status。
	 * </p>
	 * 
	 * @param uid
	 *            查询标签的UID，8个字节
	 *            <p> Query tag UID, eight bytes. </p>
	 * @param lockaddr
	 *            查询地址
	 *            <p>The query address.</p>
	 * 
	 * 
	 */
	public MsgQueryLock6BTag(byte[] uid, byte lockaddr) {
		// The body is the 8-byte UID followed by the query address. Only the first 8 UID bytes are
		// copied, and a shorter UID makes arraycopy throw.
		int len = 9;

		msgBody = new byte[len];
		System.arraycopy(uid, 0, msgBody, 0, 8);
		msgBody[8] = lockaddr;
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		byte[] data = msgBody;
		if (data == null)
			return null;
		return new ReceivedInfo(data);
	}
}
