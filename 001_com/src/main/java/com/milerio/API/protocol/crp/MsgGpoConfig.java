package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;

import java.util.HashMap;
import java.util.Set;

/**
 * Sets GPO output levels. The reply's first byte is the result, and 0 means success.
 */
public class MsgGpoConfig extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 获取配置结果，0表示配置成功
		 * <p> Get configuration result.</p>
		 * */
		public final byte getConfigResult() {
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}
			return res;
		}
	}

	public MsgGpoConfig() {
	}

	/**
	 * <p>
	 * 配置GPO输出电平状态
	 * </p>
	 * <p>
	 * Set GPO output level state.
	 * </p>
	 * 
	 * @param gpioParam
	 *            key = GPIO Port number, value = Output level, 1: high level, 0 :
	 *            low level. gpio口参数列表，value - Key值代表GPIO口编号，value值代表GPIO口输出电平，1为高，0为低。范例：
	 *            com_gpo[1] = 1;表示GPO1为高电平 com_gpo[2] = 0;表示GPO 2为低电平
	 */
	public MsgGpoConfig(HashMap<Byte, Byte> gpioParam) {
		// Each port takes two bytes, port number then level. The map {1:1, 2:0} gives a 4-byte
		// body, and an empty map gives an empty body.
		msgBody = new byte[gpioParam.size() * 2];
		int p = 0;
		Set<Byte> bytes = gpioParam.keySet();
		// Pairs follow HashMap iteration order, not insertion order. A null level makes byteValue
		// throw.
		for (Byte k : bytes) {
			msgBody[p] = k.byteValue();
			p++;
			msgBody[p] = gpioParam.get(k).byteValue();
			p++;
		}
	}

	/**
	 * With no reply this returns Timeout without storing it in statusCode. An empty reply body
	 * reads as result 0, so it counts as Success.
	 */
	@Override
	public MsgStatusCode getStatusCode() {
		if (rxData == null) {
			return MsgStatusCode.Timeout;
		} else if (getReceivedMessage().getConfigResult() == 0) {
			statusCode = MsgStatusCode.Success;
		} else {
			statusCode = MsgStatusCode.Failed;
		}
		return statusCode;
	}

	@Override
	public void setStatusCode(MsgStatusCode value) {
		statusCode = value;
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		if (msgBody == null)
			return null;
		return new ReceivedInfo(msgBody);
	}
}
