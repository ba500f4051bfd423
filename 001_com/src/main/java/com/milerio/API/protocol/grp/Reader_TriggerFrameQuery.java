/*
 * Sends one protocol byte and parses the decoded reply into a Gate_TriggerFrameParameter.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_TriggerFrameParameter;

public class Reader_TriggerFrameQuery extends BaseMessage {
	public Reader_TriggerFrameQuery() {
	}

	// 1B	协议类型	byte
	public Reader_TriggerFrameQuery(byte protocol) {
		msgBody = new byte[1];
		msgBody[0] = protocol;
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

		/**
		 * Byte 0 is skipped, byte 1 is the protocol and the rest is config data, so a 5-byte reply
		 * gives 3 data bytes. Replies of two bytes or fewer give null, so a protocol with no data
		 * is never returned.
		 */
		public final Gate_TriggerFrameParameter getGate_TriggerFrameParam() {
			Gate_TriggerFrameParameter param = null;
			if(buff.length > 2)
			{
				param = new Gate_TriggerFrameParameter();
				param.protocol = buff[1];
				param.configData = new byte[buff.length-2];
				System.arraycopy(buff,2,param.configData,0,param.configData.length);
			}
			return param;
		}
	}
}
