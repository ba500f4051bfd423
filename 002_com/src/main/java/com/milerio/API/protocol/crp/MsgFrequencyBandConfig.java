/*
 * Builds the body of a frequency band setting request from a FrequencyParameter and reads the
 * device's one-byte result back. The constructor picks a one-byte region code, or a 10-byte custom
 * block, and stores it in msgBody. getStatusCode then calls getReceivedMessage and getConfigResult
 * to turn the outcome into Timeout, Success or Failed.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.FrequencyParameter;

/**   
 * CrpProtocol.MsgFrequencyBandConfig
 * Frequency Band Setting
 */
public class MsgFrequencyBandConfig extends BaseMessage
{
	public MsgFrequencyBandConfig(FrequencyParameter frequencyParam)
	{
		msgBody = new byte[1];
		// Named bands map to codes 0 to 4. Any other value falls through to default and is sent as
		// 0x03, the same code as FCC.
		switch (frequencyParam.frequencyBand)
		{
			case CN1:
				msgBody[0] = 0;
				break;
			case CN2:
				msgBody[0] = 1;
				break;
			case CN3:
				msgBody[0] = 2;
				break;
			case FCC:
				msgBody[0] = 3;
				break;
			case ETSI:
				msgBody[0] = 4;
				break;
			case CUSTOM:
				int freqcustom = frequencyParam.startFreq;
				int freqspace = frequencyParam.freqSpace;
				// The custom layout is 0xFF, 1, startFreq as four big-endian bytes, freqSpace as
				// two big-endian bytes, freqNum, then switchInterval. For example, startFreq
				// 920125 (0x000E0A3D) and freqSpace 250 give bytes 00 0E 0A 3D 00 FA.
				msgBody = new byte[10];
				msgBody[0] = -1;    //0xFF 自定义
				msgBody[1] = 1;
				msgBody[2] = (byte) (freqcustom >> 24);    //frequencyInfo.Freq0
				msgBody[3] = (byte) (freqcustom >> 16);    //frequencyInfo.Freq0
				msgBody[4] = (byte) (freqcustom >> 8);    //frequencyInfo.Freq0
				msgBody[5] = (byte) freqcustom;    //frequencyInfo.Freq0
				msgBody[6] = (byte) (freqspace >> 8);    //freqSpace
				msgBody[7] = (byte) freqspace;    //freqSpace
				msgBody[8] = frequencyParam.freqNum; //frequencyInfo.FreqNum;
				msgBody[9] = frequencyParam.switchInterval;
				break;
			default:
				msgBody[0] = 0x03;
				break;
		}
	}

	//region 消息状态  
	public MsgStatusCode getStatusCode()
	{
		// Timeout is returned without being stored. Otherwise the result byte decides: 0 means
		// Success and any other value Failed, and the outcome is kept in statusCode.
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
			// An empty buffer yields 0, which getStatusCode treats as success.
			byte res = 0;
			if (buff.length >= 1)
				res = buff[0];
			return res;
		}
		//endregion
	}
}// class MsgFrequencyBandConfig
