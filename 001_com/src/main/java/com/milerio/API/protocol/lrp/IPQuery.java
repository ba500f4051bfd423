/*
 * Builds an IP-settings query and interprets the reader's reply. getReceivedMessage decodes the
 * payload from rxData through Decode, and getStatusCode derives success from that payload. A reply
 * of 12 or more bytes can be read back as an IpParameter.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.IpParameter;

public class IPQuery extends BaseMessage {
	@Override
	public MsgStatusCode getStatusCode() {
		if (rxData == null) {
			return MsgStatusCode.Timeout;
		}
		// getReceivedMessage is called twice here, so the payload is decoded twice; success
		// requires the result byte to equal 0x10.
		if (getReceivedMessage() != null && getReceivedMessage().getConfigResult() == 0x10) {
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
		byte[] data = Decode.getRxMessageData(rxData);
		if (data == null) {
			return null;
		}
		return new ReceivedInfo(data);
	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		public final IpParameter getIPParam() {
			IpParameter ip = null;
			// Shorter payloads give null rather than a partly filled parameter object.
			if (buff.length >= 12) {
				ip = new IpParameter();
				ip.setData(buff);
			}
			return ip;
		}

		public final byte getConfigResult() {
			// Only a one-byte payload is read as a result code, so a full parameter reply falls
			// back to 0x10 and therefore counts as Success.
			byte res = 0x10;
			if (buff.length == 1) {
				res = buff[0];
			}
			return res;
		}
	}
}
