/*
 * Sends a port number as two bytes and reads a one-byte result from the decoded reply.
 */
package com.milerio.API.protocol.grp;

public class Reader_SwithPort extends BaseMessage {

	public Reader_SwithPort() {
	}


	public Reader_SwithPort(int port) {
		msgBody = new byte[2];
		// 2B 切换端口、
		msgBody[0] = (byte) (port>>8&0xFF);
		msgBody[1] = (byte) (port&0xFF);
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
