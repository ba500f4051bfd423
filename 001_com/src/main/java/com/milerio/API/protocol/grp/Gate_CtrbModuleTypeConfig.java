/*
 * Sets the module type by sending the one-byte value of a ProtocolVersion, and reads a one-byte
 * result.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.ProtocolVersion;

/**
 * 配置模块类型消息
 */
public class Gate_CtrbModuleTypeConfig extends BaseMessage {
	/**
	 * 构建 配置模块类型消息
	 * 
	 * @param protocol 协议版本
	 */
	public Gate_CtrbModuleTypeConfig(ProtocolVersion protocol) {
		msgBody = new byte[1];
		// The value is cast to byte, so only its low eight bits are sent.
		msgBody[0] = (byte) protocol.getValue();
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		byte[] buff = Decode.getRxMessageData(super.rxData);
		if (buff == null) {
			return null;
		}
		return new ReceivedInfo(buff);
	}

	/**
	 * 接收到的消息
	 */
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 配置結果
		 * 
		 * @return 配置結果
		 */
		public final byte getConfigResult() {
			// Returns byte 0 of the reply, or 0 when the reply is empty.
			byte result = 0;

			if (buff.length >= 1) {
				result = buff[0];
			}

			return result;
		}
	}
}
