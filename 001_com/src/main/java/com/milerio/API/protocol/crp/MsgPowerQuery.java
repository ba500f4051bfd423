/*
 * Decodes a power query reply, read as antenna-to-power byte pairs, into a HashMap.
 */
package com.milerio.API.protocol.crp;

import java.util.HashMap;

public class MsgPowerQuery extends BaseMessage {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * 
		 * @return 功率列表，key-天线号，value-功率值。
		 */
		public final HashMap<Byte, Byte> getPowerList() {
			HashMap<Byte, Byte> powerList = new HashMap<Byte, Byte>();
			// The loop reads two bytes per step, so an odd-length body throws
			// ArrayIndexOutOfBoundsException on the last lone byte. A repeated antenna keeps its
			// later value.
			for (int i = 0; i < buff.length; i = i + 2) {
				powerList.put(buff[i], buff[i + 1]);
			}
			return powerList;
		}
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		if (msgBody == null)
			return null;
		return new ReceivedInfo(msgBody);
	}
}
