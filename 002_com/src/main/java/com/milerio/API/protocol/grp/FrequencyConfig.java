package com.milerio.API.protocol.grp;

import com.milerio.API.MsgStatusCode;

/**
 * 配置工作频率
 */
public class FrequencyConfig extends BaseMessage
{
	/**
	 * 初始化类型 FrequencyConfig
	 * @param region 区域
	 * @param startFreqIndex 起始频率的索引/标志
	 * @param endFreqIndex 结束频率的索引/标志
	 */
	public FrequencyConfig(byte region, byte startFreqIndex, byte endFreqIndex)
	{
		// The body is region, start index and end index, one byte each.
		msgBody = new byte[3];
		msgBody[0] = region;
		msgBody[1] = startFreqIndex;
		msgBody[2] = endFreqIndex;
	}
	
	/**
	 * 初始化类型 FrequencyConfig（自定义频率）
	 * @param startFreq 起始频率
	 * @param FreqSpace 频率间隔
	 * @param FreqQuantity 频点数
	 */
	public FrequencyConfig(int startFreq, byte FreqSpace, byte FreqQuantity)
	{
		msgBody = new byte[6];
        // Custom mode is marked by band byte 0x04, then spacing, count, and the start frequency as
        // 3 big-endian bytes. Only its low 24 bits are sent, e.g. 920125 = 0x0E0A3D goes as 0E 0A
        // 3D.
        msgBody[0] = 0x04;
		msgBody[1] = FreqSpace;
		msgBody[2] = FreqQuantity;
        msgBody[3] = (byte)((startFreq >> 16) & 0xFF);
        msgBody[4] = (byte)((startFreq >> 8) & 0xFF);
        msgBody[5] = (byte)(startFreq & 0xFF);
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
		// Only a first data byte of 0x10 counts as success. Any other value gives Failed.
		if (getReceivedMessage() != null && (byte)(getReceivedMessage().getConfigResult() & 0xFF) == 0x10)
		{
			statusCode = MsgStatusCode.Success;
		}
		else
		{
			statusCode = MsgStatusCode.Failed;
		}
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
         * 获取配置结果：成功为0x10 
         * @return byte 
         */
        public final byte getConfigResult()
        {
            byte res = 0x00;
            // Empty data yields 0x00, which the caller treats as failure.
            if (buff.length >= 1) { res = buff[0]; }
            return res;
        }
    }
}
