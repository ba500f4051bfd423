package com.milerio.API.protocol.crp;

public class MsgLock6BTag extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 天线号
		 * <p> Get antenna number. </p>
		 * */
		public final byte getAntId() {
			// Expects a reply of exactly two bytes, antenna then status. Any other length gives
			// -1.
			if (buff.length == 2) {
				return buff[0];
			} else {
				return -1;
			}
		}

		/**
		 * 锁定结果，0表示成功。
		 * <p> Get lock results. </p>
		 * */
		public final byte getStatus() {
			if (buff.length == 2) {
				return buff[1];
			} else {
				return -1;
			}
		}
	}

	public MsgLock6BTag() {

	}

	/**
	 * <p>
	 * 锁定 6B Tag
	 * </p>
	 * <p>
	 * Lock 6B Tag.
	 * </p>
	 * 
	 * @param uid
	 *            标签的6B UID EPC， 8Byte。The tag UID EPC，8 Byte.
	 * @param lockaddr
	 *            锁定地址，范围才是0到63之间。The lock address, range between 0 and 63.
	 */
	public MsgLock6BTag(byte[] uid, byte lockaddr) {
		// The body is the 8-byte UID followed by the lock address. A UID shorter than 8 bytes
		// makes arraycopy throw, and extra UID bytes are ignored.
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
