/*
 * Reads the IO directions from the decoded reply, one per byte after the first.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.IODirectionParameter;

public class Reader_TriggerInOutQuery extends BaseMessage {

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
		 * Byte 0 is skipped and each later byte gives one entry whose direction is true only for
		 * 0: a reply of 0x00, 0x00, 0x01 yields true, false. Replies under two bytes give null.
		 */
		public final IODirectionParameter[] getIODirectionParam() {
			IODirectionParameter[] param = null;
			if(buff.length >= 2)
			{
				param = new IODirectionParameter[buff.length-1];
				for(int i=1;i<buff.length;i++)
				{
					param[i-1] = new IODirectionParameter();
					param[i-1].direction = (buff[i] == 0?true:false);
				}
			}
			return param;
		}
	}
}
