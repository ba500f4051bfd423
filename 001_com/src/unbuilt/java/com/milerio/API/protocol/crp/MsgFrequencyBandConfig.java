/*
 * Builds a one-byte request body that selects the working frequency region by code, and turns the
 * result into a status. The constructor fills msgBody from the region. getStatusCode checks
 * rxData, then reads the first byte through getReceivedMessage, where zero counts as success.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.FrequencyArea;

/** 
 配置工作频段。本指令只包含频率区域码，不包含具体的频率值
*/
public class MsgFrequencyBandConfig extends BaseMessage
{

	/** 
	 构造函数
	*/
	public MsgFrequencyBandConfig(FrequencyArea frequencyBand)
	{
		msgBody = new byte[1];
		// CN1, CN2, CN3, FCC and ETSI map to 0x00 through 0x04; any other region takes the default
		// and is sent as 0x03, the same code as FCC.
		switch (frequencyBand)
        {
            case CN1:
                msgBody[0] = 0x00;
                break;
            case CN2:
                msgBody[0] = 0x01;
                break;
            case CN3:
                msgBody[0] = 0x02;
                break;
            case FCC:
                msgBody[0] = 0x03;
                break;
            case ETSI:
                msgBody[0] = 0x04;
                break;
            default:
                msgBody[0] = 0x03;
                break;
        }
	}
	public MsgStatusCode getStatusCode()
	{

		// With no rxData the result is Timeout, and statusCode is left unchanged.
		if (rxData == null)
		{
			return MsgStatusCode.Timeout;
		}
		// Any nonzero result byte, such as 0x01, gives Failed; either outcome is also stored in
		// statusCode.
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
