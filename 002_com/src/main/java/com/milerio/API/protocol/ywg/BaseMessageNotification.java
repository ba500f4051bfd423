/*
 * Base for incoming notifications. The constructor maps the subclass simple name to msgType
 * through MessageType.msgClass, and setReceivedData stores the frame. getStatusCode and getErrInfo
 * read byte 7 of that frame the same way commands do. getMessageID returns the msgID field, not
 * the msgType resolved in the constructor. clone resets the object for reuse.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.ErrInfoList;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

/**
 * 所有通知报基类
 */
public abstract class BaseMessageNotification extends MessageFrame implements IMessageNotification 
{
    protected byte[] rxData = null;
    protected int msgID;
    protected MsgStatusCode statusCode = MsgStatusCode.Timeout;
    protected String errInfo = "";
        
    /**
     * 初始化实例 BaseMessageNotification
     */
    public BaseMessageNotification()
    {
		// The text after the last '.' of "class full.Name" is the lookup key; an unlisted name
		// keeps the inherited msgType.
		String msgType = getMessageType();
		msgType = msgType.substring(msgType.lastIndexOf('.') + 1);
		if (MessageType.msgClass.containsKey(msgType))
		{
			this.msgType = MessageType.msgClass.get(msgType);
		}
    }
        
    /**
     * 获取返回的通知报数据
     * @return byte[]
     */
    public final byte[] getReceivedData()
    {
    	return rxData;
    }
    
    /**
     * 给返回的通知报赋值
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
		return msgID;
	}
	
	/**
	 * 获取返回的通知报状态码
	 * @return MsgStatusCode 
	 */
    public MsgStatusCode getStatusCode() 
	{
		// Success needs more than 8 bytes and 0 at index 7; any other frame leaves the status
		// unchanged, Timeout unless set.
		if (rxData != null && rxData.length > 8 && rxData[7] == 0x00)
		{
			statusCode = MsgStatusCode.Success;
		}
		return statusCode;
	}
    
    /**
     * 给返回的报状态码赋值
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
            // Without an 8th reply byte the code is 00. Unknown codes are returned as the key.
            byte code = (rxData != null && rxData.length > 7) ? rxData[7] : 0x00;
            String key = "YWG" + String.format("%02X", code);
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
            // The timeout text comes from key FFF00, or is the key itself if unlisted.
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
        // On Success, errInfo keeps its last value, empty by default.
        return errInfo;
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
     * 获取XML
     * @return String
     */
    public final String toXml()
    {
		return "";
    }

    /**
     * 克隆，即重新利用
     * @return MessageNotification
     */
    public final IMessageNotification clone()
    {
        // Resets this same instance to the unanswered state and returns it.
        statusCode = MsgStatusCode.Timeout;
        rxData = null;
        errInfo = "";
        return this;
    }
    
    /**
     * ReceivedInfo
     * @return ReceivedInfo
     */
    public final ReceivedInfo getReceivedMessage()
    {
        // Declared final, so no notification subclass can supply a parsed view here; it always
        // gives null.
        return null;
    }
}
