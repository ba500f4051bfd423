/*
 * Queries the reader's detailed frequency setting and splits the answer into an automatic flag and
 * a raw frequency byte list.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.entityclass.FrequencyParameter;

/** 
 查询读写器的详细工作频率，包含具体的频点信息
*/
public class MsgFrequencyQuery extends BaseMessage
{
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
	     获取频率参数
	    
	     @return
	    */
	    public final FrequencyParameter getFrequencyParam()
	    {
	    	FrequencyParameter frequencyParam = new FrequencyParameter();
	        
	        if (buff.length >= 1)
	        {
	        	// Only the exact byte 0x01 sets automatic mode; an empty buffer leaves the
	        	// FrequencyParameter defaults.
	        	frequencyParam.isAutoSet = buff[0] == 0x01;
	        }
	        if (buff.length > 1)
	        {
	            // Every byte after the first is copied unparsed into frequencyList; with a
	            // one-byte buffer the list keeps its initial value.
	            frequencyParam.frequencyList = new byte[buff.length - 1];
	            System.arraycopy(buff, 1, frequencyParam.frequencyList, 0, frequencyParam.frequencyList.length);
	        }
	        return frequencyParam;
	    }
	}
}
