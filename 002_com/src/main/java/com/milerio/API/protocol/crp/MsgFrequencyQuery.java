/*
 * Decodes a frequency channel query reply into a FrequencyParameter. The first byte tells
 * automatic from manual selection, and every byte after it is copied as the channel list.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.entityclass.FrequencyParameter;

/**   
 * CrpProtocol.MsgFrequencyQuery
 * Frequency Channel query
 */
public class MsgFrequencyQuery extends BaseMessage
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

		//region 频点信息  
		public final FrequencyParameter getFrequencyParam()
		{
			FrequencyParameter frequencyParam = new FrequencyParameter();
			if (buff.length >= 1)  //isAutoSet: 01 自动选频
			{
				// Only the value 1 means automatic; 0 or any other byte gives manual.
				frequencyParam.isAutoSet = buff[0] == 1 ? true : false;
			}
			if (buff.length > 1)  //frequencyList
			{
				// The list is taken raw with no length prefix removed, so reply 00 05 06 yields
				// manual mode and list {05, 06}. A one-byte reply leaves frequencyList unset.
				frequencyParam.frequencyList = new byte[buff.length - 1];
				System.arraycopy(buff, 1, frequencyParam.frequencyList, 0, frequencyParam.frequencyList.length);
			}
			return frequencyParam;
		}
		//endregion
	}
}// class MsgFrequencyQuery
