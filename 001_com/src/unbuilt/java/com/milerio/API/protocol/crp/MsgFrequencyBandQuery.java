/*
 * Queries the reader's frequency region code and decodes the one-byte answer into a FrequencyArea,
 * using the reverse of the code table in MsgFrequencyBandConfig.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.entityclass.FrequencyArea;

/** 
 查询读写器的频谱码，只包含频率区域码，不包含具体的频率值
*/
public class MsgFrequencyBandQuery extends BaseMessage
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
	     获取业务区域
	    
	     @return
	    */
	    public final FrequencyArea getFrequencyBand()
	    {
	        // FCC is the fallback, so an empty buffer or an unknown code such as 0x07 returns FCC.
	        FrequencyArea fb = FrequencyArea.FCC;
	        if (buff.length >= 1)
	        {
	            // The switch is on a signed byte, so values above 0x7F are negative, match no case
	            // and leave FCC.
	            switch (buff[0])
	            {
	                case 0x00:
	                    fb = FrequencyArea.CN1;
	                    break;
	                case 0x01:
	                    fb = FrequencyArea.CN2;
	                    break;
	                case 0x02:
	                    fb = FrequencyArea.CN3;
	                    break;
	                case 0x03:
	                    fb = FrequencyArea.FCC;
	                    break;
	                case 0x04:
	                    fb = FrequencyArea.ETSI;
	                    break;
	            }
	        }
	        return fb;
	    }
	}
}
