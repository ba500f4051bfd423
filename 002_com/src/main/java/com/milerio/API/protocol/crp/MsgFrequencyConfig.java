/*
 * Builds a frequency channel setting request and maps the device's one-byte result to a status.
 * Automatic selection sends the single byte 1. Manual selection sends 0, optionally followed by a
 * marker byte, a 16-bit list length and the raw channel list from frequencyList.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.FrequencyParameter;

/**   
 * CrpProtocol.MsgFrequencyConfig
 * Frequency Channel Setting
 */
public class MsgFrequencyConfig extends BaseMessage
{
	public MsgFrequencyConfig(FrequencyParameter freqParam)
	{
		if (freqParam.isAutoSet)
		{
			//0x01 自动选频
			msgBody = new byte[]{1};
		} else
		{
			//0x00 手动选频
			int len = 1;
			// The 3 extra bytes are the marker and the two length bytes. A null list sends just
			// the byte 0.
			if (freqParam.frequencyList != null)
				len += freqParam.frequencyList.length + 3;
			msgBody = new byte[len];
			msgBody[0] = 0;
			if (freqParam.frequencyList != null)
			{
				int p = 1;
				msgBody[p] = 1;
				p++;
				// The length is big-endian, so a 3-entry list gives 00 01 00 03 followed by the
				// three entries, 7 bytes in all.
				msgBody[p] = (byte) ((freqParam.frequencyList.length >> 8) & 0xff);
				p++;
				msgBody[p] = (byte) (freqParam.frequencyList.length & 0xff);
				p++;
				System.arraycopy(freqParam.frequencyList, 0, msgBody, p, freqParam.frequencyList.length);
			}
		}
	}

	//region 消息状态  
	public MsgStatusCode getStatusCode()
	{
		// Timeout is returned without being stored when rxData is null. Otherwise a result byte of
		// 0 gives Success and any other value Failed.
		if (rxData == null)
		{
			return MsgStatusCode.Timeout;
		} else if (getReceivedMessage().getConfigResult() == 0)
		{
			statusCode = MsgStatusCode.Success;
		} else
			statusCode = MsgStatusCode.Failed;
		return statusCode;
	}

	public void setStatusCode(MsgStatusCode value)
	{
		statusCode = value;
	}
	//endregion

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

		//region 配置结果  
		public final byte getConfigResult()
		{
			// An empty buffer reads as 0, so it counts as success.
			byte res = 0;
			if (buff.length >= 1)
				res = buff[0];
			return res;
		}
		//endregion
	}
}// class MsgFrequencyConfig
