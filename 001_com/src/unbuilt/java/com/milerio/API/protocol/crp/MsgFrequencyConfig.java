/*
 * Builds the request body that sets the working frequencies, either as automatic selection or as a
 * manual list of frequency bytes. getStatusCode maps the first result byte to Success or Failed,
 * the same way as the band config message.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.FrequencyParameter;

/** 
 配置工作频率
*/
public class MsgFrequencyConfig extends BaseMessage
{

	/** 
	 构造函数
	*/
	public MsgFrequencyConfig(FrequencyParameter freqParam)
	{
		// In automatic mode the body is the single byte 0x01, and frequencyList is ignored.
		if(freqParam.isAutoSet)
		{
			msgBody = new byte[] { 0x01 }; 
		}
		else
		{
			// The manual layout is 0x00, then, if a list is present, a 0x01 marker, a two-byte
			// length and the list bytes; a 5-byte list gives 1 + 3 + 5 = 9 bytes, and a null list
			// gives just {0x00}.
			int len = 1;
			if (freqParam.frequencyList != null)
	        {
	            len += 3 + freqParam.frequencyList.length;
	        }
			msgBody = new byte[len];
			msgBody[0]= 0x00;
			if (freqParam.frequencyList != null)
	        {
	             int p = 1;
	             msgBody[p] = 0x01;
	             p++;
	             // Only the low 16 bits of the list length are written, high byte first.
	             msgBody[p] = (byte)((freqParam.frequencyList.length>>8)&0xff);
	             p++;
	             msgBody[p] = (byte)((freqParam.frequencyList.length)&0xff);
	             p++;
	             System.arraycopy(freqParam.frequencyList, 0, msgBody, p, freqParam.frequencyList.length);
	        }
		}
	}
	
	public MsgStatusCode getStatusCode()
	{

		// With no rxData the result is Timeout without touching statusCode.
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
	        // An empty buffer yields 0, which getStatusCode treats as Success.
	        if (buff.length >= 1)
	        {
	            res = (byte)(buff[0]);
	        }
	        return res;
	    }
	}
	 
}
