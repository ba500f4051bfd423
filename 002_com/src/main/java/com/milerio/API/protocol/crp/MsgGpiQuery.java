/*
 * Decodes a GPIO input query reply, a sequence of port/level byte pairs, into a list of
 * GpioParameter entries.
 */
package com.milerio.API.protocol.crp;

import java.util.ArrayList;

/**   
 * CrpProtocol.MsgGpiQuery
 * GPIO Parameters Query
 */
public class MsgGpiQuery extends BaseMessage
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

		public final ArrayList<GpioParameter> getGpiParams()
		{
			ArrayList<GpioParameter> gpiParams = new ArrayList<GpioParameter>();
			for (int i = 0; i < buff.length; i++)
			{
				GpioParameter g = new GpioParameter();
				// Port bytes are 1-based indexes into GpioPort values, while level bytes are
				// 0-based indexes into GpioLevel, so pair 01 00 gives the first port at the first
				// level. The ++i and the loop step together advance two bytes per entry. A byte
				// outside either range throws ArrayIndexOutOfBoundsException.
				g.port = GpioParameter.GpioPort.values()[buff[i] - 1];
				g.level = GpioParameter.GpioLevel.values()[buff[++i]];
				gpiParams.add(g);
			}
			return gpiParams;
		}
	}
}// class MsgGpiQuery
