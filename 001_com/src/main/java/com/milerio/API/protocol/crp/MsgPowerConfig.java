/*
 * Encodes a map of antenna number to power value as consecutive key-value byte pairs, and reads
 * the reply as a single configuration result byte. getStatusCode gives Timeout when rxData is
 * null, Success for a first byte of 0 and Failed otherwise.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;

import java.util.HashMap;
import java.util.Set;

public class MsgPowerConfig extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 0表示成功
		 * <p> Get configuration result. </p>
		 * */
		public final byte getConfigResult() {
			byte res = 0;
			if (buff.length >= 1) {
				res = buff[0];
			}
			return res;
		}
	}

	/**
	 * 天线功率配置
	 * <p> Set antenna power. </p>
	 * @param powerList key-天线号，value-天线功率dB值。Key = Antenna port number, Value = Antenna power。
	 * */
	public MsgPowerConfig(HashMap<Byte, Byte> powerList) {
		// The body takes two bytes per entry, so {1=30, 2=25} yields four bytes. The pairs follow
		// HashMap iteration order, which need not match insertion order.
		msgBody = new byte[powerList.size() * 2];
		int p = 0;
		Set<Byte> set = powerList.keySet();
		for (Byte key : set) {
			msgBody[p] = key;
			p++;
			// A null value in the map throws NullPointerException when it is unboxed here.
			msgBody[p] = powerList.get(key);
			p++;
		}
	}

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
