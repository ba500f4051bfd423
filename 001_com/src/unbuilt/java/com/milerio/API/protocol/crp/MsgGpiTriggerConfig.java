/*
 * Builds a GPI trigger body from five parts in order: port, start condition, the inner part of an
 * embedded message's transmit data, stop condition and a two-byte stop time. The result byte is
 * mapped to a status like the other config messages.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;

/** 
 配置GPI触发条件
*/
public class MsgGpiTriggerConfig extends BaseMessage
{

	/** 
	 构造函数
	*/
	public MsgGpiTriggerConfig(GpiTrigerParameter triggerParam)
	{
		byte[] msgBuff = triggerParam.msg.getTransmitterData();
		
		// The body holds 5 fixed bytes plus the transmit data less 3 bytes, so 10 bytes of
		// transmit data give a 12-byte body.
		msgBody = new byte[5 + msgBuff.length - 3];
		
		int p = 0;
		msgBody[p] = (byte)triggerParam.port.getValue();
        p++;
        msgBody[p] = (byte)triggerParam.startCondition.getValue();
        p++;
        // This copies transmit bytes 1 through length-3, leaving out the first byte and the last
        // two.
        System.arraycopy(msgBuff, 1, msgBody, p, msgBuff.length - 3);
        p+=msgBuff.length-3;
        msgBody[p] = (byte)triggerParam.stopCondition.getValue();
        p++;
        // The stop time goes high byte first, as MsgGpiTriggerQuery reads it back.
        msgBody[p] = (byte)(triggerParam.stopTime >> 8);
        p++;
        // The cast keeps only the low byte, so only the low 16 bits of stopTime are sent.
        msgBody[p] = (byte)triggerParam.stopTime;
	}
	
	
	public MsgStatusCode getStatusCode()
	{

		// With no rxData the result is Timeout and statusCode is not updated.
		if (rxData == null)
		{
			return MsgStatusCode.Timeout;
		}
		if (getReceivedMessage().getConfigResult() == 0)
		{
			statusCode = MsgStatusCode.Success;
		}
		else
		{
			statusCode = MsgStatusCode.Failed;
		}
		return statusCode;
	}
	public void setStatusCode(MsgStatusCode value)
	{
		statusCode = value;
	}


	/** 
	 获取接收到的信息
	 
	 @return ReceivedInfo
	*/
	public final ReceivedInfo getReceivedMessage()
	{
	    if (msgBody == null)
	    {
	        return null;
	    }
	    else
	    {
	        return new ReceivedInfo(msgBody);
	    }
	}
	
	/** 
	 接收到的信息
	*/
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
		public ReceivedInfo(byte[] buff)
		{
		    super(buff);
		}
	
	    /** 
	     获取配置结果
	    
	     @return
	    */
	    public final byte getConfigResult()
	    {
	        byte res = 0;
	        // An empty buffer yields 0, which getStatusCode reads as Success.
	        if (buff.length >= 1)
	        {
	            res = (byte)(buff[0]);
	        }
	        return res;
	    }
	}
}
