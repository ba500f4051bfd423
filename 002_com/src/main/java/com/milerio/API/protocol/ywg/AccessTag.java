/*
 * Tag access command. Its body is a command type, optionally followed by an EPC length byte and
 * the EPC, and it succeeds only when the first reply payload byte is 0x10.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;

public class AccessTag extends BaseMessage
{
    public AccessTag(){}
    
	public AccessTag(byte cmdtype, byte[] epc)
	{
		// A 12-byte EPC gives a 14-byte body of cmdtype, 12, then the EPC; with no EPC the body is
		// 2 bytes and byte 1 stays 0.
		int len = 2;
		if (epc != null) { len += epc.length; }
		msgBody = new byte[len];
		msgBody[0] = cmdtype;
		if (epc != null)
		{
			msgBody[1] = (byte)epc.length;
			System.arraycopy(epc, 0, msgBody, 2, epc.length);
		}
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
		// Each getReceivedMessage call parses the reply again into a new ReceivedInfo.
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
            // An empty payload reads as 0, which counts as Failed.
            if (buff.length >= 1) { res = buff[0]; }
            return res;
        }
    }
}
