/*
 * Base for outgoing commands. The constructor resolves the message type from the subclass name,
 * and getTransmitterData frames msgBody with header, length, type, version, message type and CRC.
 * The reply bytes set through setReceivedData drive getStatusCode and getErrInfo. head, type,
 * version, msgType, crc and msgBody come from MessageFrame. clone resets the reply state on the
 * same object so that the command can be sent again.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.ErrInfoList;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

/**
 * 所有命令报基类
 */
public abstract class BaseMessage extends MessageFrame implements IMessage 
{
	protected boolean isReturn = true;
    protected int timeout = 1000;
    protected byte[] rxData = null;
    protected MsgStatusCode statusCode = MsgStatusCode.Timeout;
    protected byte[] txData = null;
    protected String errInfo;
    
    /**
     * 初始化实例 BaseMessage 
     */
    public BaseMessage()
    {
		// getClass().toString() gives "class " plus the full name, and the text after the last '.'
		// is the simple name used as key, such as AccessTag; an unlisted name keeps the inherited
		// msgType.
		String msgType = getMessageType();
		msgType = msgType.substring(msgType.lastIndexOf('.') + 1);
		if (MessageType.msgClass.containsKey(msgType))
		{
			this.msgType = MessageType.msgClass.get(msgType);
		}
    }
    
    /**
     * 获取命令报是否有返回值
     * @return boolean
     */
    public final boolean getIsReturn()
    {
    	return isReturn;
    }
    
    /**
     * 设置命令报是否有返回值
     * @param value
     */
    public final void setIsReturn(boolean value)
    {
    	isReturn = value;
    }
    
    /**
     * 获取命令报超时时间（单位：毫秒）
     * @return int
     */
    public final int getTimeout()
    {
    	return timeout;
    }
    
    /**
     * 设置命令报超时时间（单位：毫秒）
     * @param value
     */
    public final void setTimeout(int value)
    {
    	timeout = value;
    }

    /**
     * 获取发送数据
     * @return byte[]
     */
    public final byte[] getTransmitterData()
    {
    	// Layout is head, 2-byte length, type, version, 2-byte msgType, body, then 2-byte CRC;
    	// with a 4-byte body, len is 13 and msglen is 8, counting type through body.
    	int len = 9;
    	if (msgBody != null) { len += msgBody.length; }
    	txData = new byte[len];
    	int msglen = len - 5;
		int p = 0;
    	txData[p++] = head;
        txData[p++] = (byte)(msglen >> 8); 
        txData[p++] = (byte)msglen; 
        txData[p++] = type; 
        txData[p++] = version; 
        txData[p++] = (byte)(msgType >> 8); 
        txData[p++] = (byte)msgType;
        if (msgBody != null) 
        { 
        	System.arraycopy(msgBody, 0, txData, p, msgBody.length); 
     	   	p += msgBody.length;
        }
        // The CRC covers the length field through the body, skipping the head and the last two
        // bytes; for 13 bytes that is indices 1..10.
        byte[] data = new byte[len - 3];
        System.arraycopy(txData, 1, data, 0, data.length);
        crc = CRCClass.GetCRC(data);
        txData[p++] = (byte)(crc >> 8); 
        txData[p++] = (byte)crc;
		return txData;
    }
    
    /**
     * 设置发送数据
     * @param value byte[]
     */
    public final void setTransmitterData(byte[] value)
    {
    	txData = value;
    }
    
    /**
     * 根据XML规定的格式得到命令报实例对象
     * @param xmlStr String
     * @return byte[]
     */
    public byte[] fromXml(String xmlStr)
    {
    	return null;
    }
    
    /**
     * 获取XML
     * @return String
     */
	public String toXml()
	{
		return "";
	}
    
	private void TrigerOnExecuting(Object obj)
	{
		
	}
	
	private void TrigerOnExecuted(Object obj)
	{
		
	}
	
    /**
     * 获取返回的命令报数据
     * @return byte[]
     */
    public final byte[] getReceivedData()
    {
    	return rxData;
    }
    
    /**
     * 给返回的命令报赋值
     * @param value
     */
	public final void setReceivedData(byte[] value) 
	{
		rxData = value;
	}
	
	/**
	 * 获取报文ID
	 * @return 报文ID
	 */
	public final int getMessageID()
	{
		return msgType;
	}
	
	/**
	 * 获取返回的命令报状态码
	 * @return MsgStatusCode 
	 */
    public MsgStatusCode getStatusCode() 
	{
		// Only a reply over 8 bytes with 0 at index 7 sets Success; otherwise the status stays as
		// it was, Timeout by default or whatever setStatusCode stored.
		if (rxData != null && rxData.length > 8 && rxData[7] == 0x00)
		{
			statusCode = MsgStatusCode.Success;
		}
		return statusCode;
	}
    
    /**
     * 给返回的命令报状态码赋值
     * @param value MsgStatusCode
     */
    public void setStatusCode(MsgStatusCode value)
	{
		statusCode = value;
	}
    
    /**
     * 获取报文中的错误信息
     * @return String
     */
    public String getErrInfo()
    {
        if (getStatusCode() == MsgStatusCode.Failed)
        {
            // The key is YWG plus byte 7 in two hex digits, so 0x1A gives YWG1A; a code missing
            // from ErrInfoList is returned as the key itself.
            String key = "YWG" + String.format("%02X", rxData[7]);
            if (ErrInfoList.errDictionary.containsKey(key))
            {
                errInfo = ErrInfoList.errDictionary.get(key);
            }
			else
			{
				errInfo = key;
			}
        }
        else if (getStatusCode() == MsgStatusCode.Timeout)
        {
            String key = "FFF00";
            if (ErrInfoList.errDictionary.containsKey(key))
            {
                errInfo = ErrInfoList.errDictionary.get(key);
            }
			else
			{
				errInfo = key;
			}
        }
        // On Success, errInfo keeps its previous value, null unless set earlier.
        return errInfo;
    }
        
    /**
     * Subclasses such as AccessTag override this with their own parsed reply.
     */
    public ReceivedInfo getReceivedMessage()
    {
    	return null;
    }
        
    /**
     * 获取报文类型
     * @return String
     */
    public final String getMessageType()
    {
		return getClass().toString();
    }
    
    /**
     * 克隆，即重新利用
     * @return MessageNotification
     */
    public final IMessageNotification clone()
    {
        // Returns this instance, not a copy, reset to the unanswered Timeout state.
        statusCode = MsgStatusCode.Timeout;
        rxData = null;
        errInfo = null;
        return this;
    }
}
