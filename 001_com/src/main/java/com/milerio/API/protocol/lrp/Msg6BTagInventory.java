package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;

public class Msg6BTagInventory extends BaseMessage {
	public Msg6BTagInventory() {
		msgBody = new byte[0];
	}

	@Override
	public void setStatusCode(MsgStatusCode value) {
		statusCode = value;
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		// The report's bytes from its address byte on: address, command, antenna, then the UID
		// (or the found count) and the check byte.
		if (rxData == null) {
			return null;
		}
		return new ReceivedInfo(java.util.Arrays.copyOfRange(rxData, 2, rxData.length));
	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		public int TagFound() {
			if (buff.length == 5) {
				// Count is byte 3 of a 5-byte reply, read unsigned so 0x80 gives 128; other
				// lengths give -1.
				return buff[3] & 0xFF;
			} else {
				return -1;
			}
		}

		public final int getAntenna() {
			byte antenna = 0;
			if (buff.length >= 3) {
				antenna = buff[2];
			}
			return antenna;
		}

		public final byte[] getTID() {
			byte[] tid = new byte[8];
			// TID is the 8 bytes from index 3 of a 12-byte reply; other lengths give null.
			if (buff.length == 12) {
				System.arraycopy(buff, 3, tid, 0, 8);
				return tid;
			} else {
				return null;
			}
		}
	}
}
