/*
 * Queries the module type and maps reply byte 1 back to a ProtocolVersion through forValue.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.ProtocolVersion;

/**
 * 查询模块类型
 */
public class Gate_CtrbModuleTypeQuery extends BaseMessage {
	public Gate_CtrbModuleTypeQuery() {

	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		byte[] buff = Decode.getRxMessageData(super.rxData);
		if (buff == null) {
			return null;
		}
		return new ReceivedInfo(buff);
	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 获取协议值
		 * 
		 * @return 协议值
		 */
		public final ProtocolVersion getProtocol() {
			ProtocolVersion protocol = ProtocolVersion.Unknown;

			// Only a two-byte reply is decoded; any other length returns Unknown.
			if (buff.length == 2) {
				protocol = ProtocolVersion.forValue(buff[1]);
			}

			return protocol;
		}
	}
}
