/*
 * Builds a GPI trigger setting request that embeds another message to run on trigger. It maps the
 * one-byte reply to Timeout, Success or Failed in the same way as the other configuration
 * messages.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;

/**   
 * CrpProtocol.MsgGpiTriggerConfig
 * GPIO Stop Trigger
 */
public class MsgGpiTriggerConfig extends BaseMessage
{
	public MsgGpiTriggerConfig(GpiTrigerParameter triggerParam)
	{
		// The embedded message's transmit frame is copied without its first byte and its last two
		// bytes. The body is then port, start condition, those bytes, stop condition and two
		// stop-time bytes, so an n-byte frame gives 5 + n - 3 bytes; a 10-byte frame gives a
		// 12-byte body.
		byte[] msgBuff = triggerParam.msg.getTransmitterData();
		msgBody = new byte[5 + msgBuff.length - 3];

		int p = 0;
		msgBody[p] = (byte) triggerParam.port.getValue();
		p++;
		msgBody[p] = (byte) triggerParam.startCondition.getValue();
		p++;
		System.arraycopy(msgBuff, 1, msgBody, p, msgBuff.length - 3);
		p += msgBuff.length - 3;
		msgBody[p] = (byte) triggerParam.stopCondition.getValue();
		p++;
		// The stop time goes high byte first, as MsgGpiTriggerQuery reads it back.
		msgBody[p] = (byte) (triggerParam.stopTime >> 8);
		p++;
		msgBody[p] = (byte) triggerParam.stopTime;
	}

	//region 消息状态  
	public MsgStatusCode getStatusCode()
	{
		// Timeout is returned without being stored when rxData is null. Otherwise a result of 0
		// means Success and any other value Failed.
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
			byte res = 0;
			if (buff.length >= 1)
				res = buff[0];
			return res;
		}
		//endregion
	}
}// class MsgGpiTriggerConfig
