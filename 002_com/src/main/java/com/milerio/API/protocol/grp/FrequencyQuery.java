/*
 * Queries the working frequency: the command has no body, any reply counts as success, and
 * ReceivedInfo reads the payload from Decode.getRxMessageData. The first payload byte selects the
 * layout. 0x04 means spacing, point count and a 3-byte start frequency; any other value is a band
 * followed by start and end indexes. Each getter returns a fixed default when the payload is in
 * the other layout or too short.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.MsgStatusCode;

/**
 * 查询工作频率
 */
public class FrequencyQuery extends BaseMessage
{
	/**
	 * 初始化实例 FrequencyQuery 
	 */
    public FrequencyQuery() {
    }
    
	/**
	 * 获取返回的命令报状态码
	 * @return MsgStatusCode 
	 */
    @Override
	public MsgStatusCode getStatusCode() 
	{
		if (rxData == null)
		{
			return MsgStatusCode.Timeout;
		}
		// The reply content is not inspected; only its presence matters.
		statusCode = MsgStatusCode.Success;
		return statusCode;
	}
    
    /**
     * 给返回的命令报状态码赋值
     * @param value MsgStatusCode
     */
	@Override
	public void setStatusCode(MsgStatusCode value)
	{
		statusCode = value;
	}
	
	/**
	 * 获取报文数据的对象
	 * @return ReceivedInfo 
	 */
	public final ReceivedInfo getReceivedMessage()
	{
		byte[] data = Decode.getRxMessageData(rxData);
		if (data == null) { return null; }
		return new ReceivedInfo(data);
	}
    
	/**
	 * 命令报文数据类
	 */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        /**
         * 初始化类型 ReceivedInfo
         * @param buff 报文去除包头包尾后的剩余byte数组
         */
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }
        /**
		 * 获取频带
		 * @return byte
		 */
        public final byte getFrequencyBand()
        {
            // An empty payload reads as 0x04, the spacing-and-count layout.
            byte fb = 0x04;
            if (buff != null && buff.length > 0) { fb = buff[0]; }
            return fb;
        }

        /**
		 * 获取开始频率索引
		 * @return byte
		 */
        public final byte getStartFreqIndex()
        {
            // 0xFF is returned for the 0x04 layout or when byte 1 is absent.
            byte sf = (byte)0xFF;
            if (buff != null && buff[0] != 0x04 && buff.length > 1) { sf = buff[1]; }
            return sf;
        }
        
        /**
		 * 获取结束频率索引
		 * @return byte
		 */
        public final byte getEndFreqIndex()
        {
            byte sf = (byte)0xFF;
            if (buff != null && buff[0] != 0x04 && buff.length > 2) { sf = buff[2]; }
            return sf;
        }
        
        /**
		 * 获取频率间隔
		 * @return byte
		 */
        public final byte getFreqSpace()
        {
            byte sf = 0x00;
            if (buff != null && buff[0] == 0x04 && buff.length > 1) { sf = buff[1]; }
            return sf;
        }
        
        /**
		 * 获取频点数
		 * @return byte
		 */
        public final byte getFreqQuantity()
        {
            byte sf = 0x00;
            if (buff != null && buff[0] == 0x04 && buff.length > 2) { sf = buff[2]; }
            return sf;
        }
        
        /**
		 * 获取起始频率
		 * @return int
		 */
        public final int getStartFreq()
        {
            int sf = 0;
            if (buff != null && buff[0] == 0x04 && buff.length > 5)
            {
                // Three bytes, big-endian; 0D 3F 58 gives 868184.
                sf = ((buff[3] & 0xFF) << 16) + ((buff[4] & 0xFF) << 8) + (buff[5] & 0xFF);
            }
            return sf;
        }
    }
}
