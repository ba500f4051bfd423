/*
 * Packs a map of baseband parameters into a request body as code/value byte pairs. getStatusCode
 * gives Timeout while rxData is null; otherwise it gives Success or Failed from the first byte of
 * the buffer that getReceivedMessage wraps.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.EpcBasebandParam;

import java.util.HashMap;

/** 
 配置TDT或者EPCC1G2的高级标签基带参数
*/
public class MsgEpcBasebandParameterConfig extends BaseMessage
{

	/** 
	 构造函数

	 @param paramList param set <EpcBasebandParam, value>
	*/
	public MsgEpcBasebandParameterConfig(HashMap<EpcBasebandParam, Byte> paramList)
	{
		msgBody = new byte[paramList.size() * 2];
		int p=0;
		// HashMap order is unspecified, so the pairs go out in no fixed order. Each pair is the
		// code byte then the value byte, so two entries give a 4-byte body.
		for(EpcBasebandParam key :paramList.keySet())
		{
			msgBody[p] = (byte)key.getValue();
            p++;
            // Unboxing throws NullPointerException when a key maps to null.
            msgBody[p] =paramList.get(key);
            p++;
		}
	}
	
	public MsgStatusCode getStatusCode()
	{		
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
