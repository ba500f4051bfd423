/*
 * Queries the level of every GPIO port and decodes the answer as consecutive port and level byte
 * pairs, turning each into a GpioParameter.
 */
package com.milerio.API.protocol.crp;

import java.util.ArrayList;

/** 
 查询读写器所有GPIO接口的电平信息
*/
public class MsgGpiQuery extends BaseMessage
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
	 接收到的消息
	*/
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
		public ReceivedInfo(byte[] buff)
		{
		    super(buff);
		}
	
	    /** 
	     获取Gpio参数
	    
	     @return
	    */
	    public final ArrayList<GpioParameter> getGpiParams()
	    {
	    	ArrayList<GpioParameter> gpiParams = new ArrayList<GpioParameter>();
	        GpioParameter.GpioPort[] ports = GpioParameter.GpioPort.values();
	        GpioParameter.GpioLevel[] levels = GpioParameter.GpioLevel.values();
	        // Bytes are read two at a time, so an odd trailing byte is ignored.
	        for (int i = 0; i + 1 < buff.length; i += 2)
	        {
	        	// Port numbers start at 1 here: byte 1 maps to the first GpioPort constant, and
	        	// byte 0 becomes index -1 and is skipped.
	        	int portIndex = buff[i] - 1;
	        	int levelIndex = buff[i + 1];
	        	// A pair whose port or level falls outside its enum is dropped rather than raising
	        	// an error; this includes bytes above 0x7F, which read as negative.
	        	if (portIndex < 0 || portIndex >= ports.length || levelIndex < 0 || levelIndex >= levels.length)
	        	{
	        		continue;
	        	}
	        	GpioParameter g = new GpioParameter();
	        	g.port = ports[portIndex];
	        	g.level = levels[levelIndex];
	        	gpiParams.add(g);
	        }
	
	        return gpiParams;
	    }
	}
}
