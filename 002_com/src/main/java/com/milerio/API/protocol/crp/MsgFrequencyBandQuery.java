/*
 * Decodes the reply to a frequency band query into a FrequencyParameter, reversing the codes
 * written by MsgFrequencyBandConfig. The reply is one byte for a named region, or 0xFF followed by
 * the custom start frequency, spacing, count and switch interval.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.entityclass.FrequencyArea;
import com.milerio.API.entityclass.FrequencyParameter;

/**   
 * CrpProtocol.MsgFrequencyBandQuery
 * 频段查询
 */
public class MsgFrequencyBandQuery extends BaseMessage
{
	//region 接收的消息  
	public final ReceivedInfo getReceivedMessage()
	{
		if (msgBody == null)
		{
			return null;
		}
		return new ReceivedInfo(msgBody);
	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
		//region 构造函数  
		public ReceivedInfo(byte[] buff)
		{
			super(buff);
		}
		//endregion

		//region 频段信息  
		public final FrequencyParameter getFrequencyBand()
		{
			FrequencyParameter fb = new FrequencyParameter();

			if (buff.length >= 1)
			{
				// A code other than 0 to 4 or 0xFF matches no case, so frequencyBand is left as
				// the new FrequencyParameter holds it.
				switch (buff[0])
				{
					case 0x00:
						fb.frequencyBand = FrequencyArea.CN1;
						break;
					case 0x01:
						fb.frequencyBand = FrequencyArea.CN2;
						break;
					case 0x02:
						fb.frequencyBand = FrequencyArea.CN3;
						break;
					case 0x03:
						fb.frequencyBand = FrequencyArea.FCC;
						break;
					case 0x04:
						fb.frequencyBand = FrequencyArea.ETSI;
						break;
					case (byte) 0xFF:
						fb.frequencyBand = FrequencyArea.CUSTOM;
						// Custom fields are filled only when there are exactly 10 bytes and byte 1
						// equals 1. Otherwise the band is CUSTOM but the other fields stay
						// untouched.
						if (buff.length == 10 && buff[1] == 1)
						{
							// Masking with 0xff stops sign extension, so bytes 00 0E 0A 3D rebuild
							// 920125 rather than a negative value.
							fb.startFreq = ((buff[2] & 0xff) << 24) | ((buff[3] & 0xff) << 16) | ((buff[4] & 0xff) << 8) | (buff[5] & 0xff);
							fb.freqSpace = ((buff[6] & 0xff) << 8) | (buff[7] & 0xff);
							fb.freqNum = buff[8];
							fb.switchInterval = buff[9];
						}
						break;
				}
			}

			return fb;
		}
		//endregion
	}
}// class MsgFrequencyBandQuery
