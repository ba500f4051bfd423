package com.milerio.API.protocol.crp;

public class MsgReaderReset extends BaseMessage {
	/**
	 * <p>
	 * 复位电子模块，该命令发送后无返回状态。
	 * </p>
	 * <p>
	 * Reset the reader module, no return status after this command is sent.
	 * </p>
	 */
	public MsgReaderReset() {
		// Marks the message as expecting no reply, since the reset returns no status.
		isReturn = false;
	}
}
