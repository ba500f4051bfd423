/*
 * Wraps the body of an IP parameter query reply and hands the raw bytes to a new IpParameter
 * through setData, so the field decoding is left to that class.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.entityclass.IpParameter;

public class MsgIpParamQuery extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 获取IP参数
		 * <p> Get IP parameter. </p>
		 * */
		public final IpParameter getIpParam() {
			IpParameter param = new IpParameter();
			param.setData(buff);
			return param;
		}
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		if (msgBody == null)
			return null;
		return new ReceivedInfo(msgBody);
	}
}
