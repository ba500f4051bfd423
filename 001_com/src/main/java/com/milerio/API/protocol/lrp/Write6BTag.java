/*
 * Builds a write request from an 8-byte UID, a start address, a length and that many data bytes,
 * and reads an antenna ID and write length from a two-byte reply.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.entityclass.WriteTagParameter;

public class Write6BTag extends BaseMessage {
	public WriteTagParameter writeParam;
	
	public Write6BTag() {}
	
	public Write6BTag(byte[] uid, byte startaddr, byte length, byte[] data) {
		// Example: length 4 gives a 14-byte body; uid needs at least 8 bytes and data at least
		// length bytes.
		msgBody = new byte[10 + length];
		System.arraycopy(uid, 0, msgBody, 0, 8);
		msgBody[8] = startaddr;
		msgBody[9] = length;
		System.arraycopy(data, 0, msgBody, 10, length);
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
		
		public final byte getAntId() {
			// Any reply other than exactly two bytes gives -1.
			if (buff.length == 2) {
				return buff[0];
			} else {
				return -1;
			}
		}
		
		public final byte getWriteLength() {
			if (buff.length == 2) {
				return buff[1];
			} else {
				return -1;
			}		
		}
	}
}
