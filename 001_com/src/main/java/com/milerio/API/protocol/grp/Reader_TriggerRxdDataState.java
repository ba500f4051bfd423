/*
 * Turns a notification's decoded data into a Gate_TriggerRxdDataStateParameter holding a channel
 * and a start flag.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_TriggerRxdDataStateParameter;

public class Reader_TriggerRxdDataState extends BaseMessageNotification {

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

		public final Gate_TriggerRxdDataStateParameter getTriggerState() {
			Gate_TriggerRxdDataStateParameter GpiState = null;
			// Only a reply of exactly two bytes is parsed and any other length gives null. Byte 0
			// is the channel, and byte 1 equal to 0 sets isStart true.
			if(buff.length == 2)
			{
				GpiState =new Gate_TriggerRxdDataStateParameter();
				GpiState.channel = buff[0];
				GpiState.isStart = (buff[1] == 0?true:false);
			}
			return GpiState;
		}
	}
}
