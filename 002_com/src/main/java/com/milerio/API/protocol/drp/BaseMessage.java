/*
 * Base for messages of the drp protocol. The constructor resolves the numeric message type from
 * the class's simple name, and MessageFrame turns msgType, address and msgBody into bytes.
 * Received bytes land in rxData, from which the status and error text are derived. clone resets
 * the receive state so the same object can be sent again.
 */
package com.milerio.API.protocol.drp;

import com.milerio.API.ErrInfoList;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

public abstract class BaseMessage extends MessageFrame implements IMessage
{
	//region 构造函数  
	public BaseMessage()
	{
		// getClass().toString() gives text such as "class com.milerio.API.protocol.drp.ReadTag".
		// The part after the last dot, ReadTag, is looked up to get 0x91, and an unlisted name
		// leaves msgType at 0.
		String msgType = getMessageType();
		msgType = msgType.substring(msgType.lastIndexOf('.') + 1);
		if (MessageType.msgClass.containsKey(msgType))
			this.msgType = MessageType.msgClass.get(msgType);
	}
	//endregion

	/////////////////////////////////////////////////////////////////////////////  
	// 属性

	//region 是否要求返回, 默认是  
	protected boolean isReturn = true;

	public final boolean getIsReturn()
	{
		return isReturn;
	}

	public final void setIsReturn(boolean value)
	{
		isReturn = value;
	}
	//endregion

	//region 超时时间  
	protected int timeout = 1000;

	public final int getTimeout()
	{
		return timeout;
	}

	public final void setTimeout(int value)
	{
		timeout = value;
	}
	//endregion

	//region 消息ID  
	public final int getMessageID()
	{
		// In RS485 mode the address goes in the low byte, so type 0x91 at address 3 gives 0x9103.
		// Otherwise the ID is the type alone.
		int mid = msgType;
		if (isRS485)
			mid = (msgType << 8) + address;
		return mid;
	}
	//endregion

	//region 消息内容  
	protected byte[] rxData = null;
	protected byte[] txData = null;

	public byte[] getTransmitterData()
	{
		// The frame is rebuilt from the current fields on each call and cached in txData.
		txData = super.getMsgBuff();
		return txData;
	}

	public final void setTransmitterData(byte[] value)
	{
		txData = value;
	}

	public byte[] fromXml(String xmlStr)
	{
		return null;
	}

	public final byte[] getReceivedData()
	{
		return rxData;
	}
	//endregion

	//region 消息状态  
	protected MsgStatusCode statusCode = MsgStatusCode.Timeout;

	public MsgStatusCode getStatusCode()
	{
		// Any received data counts as success. Without it the stored status is returned, which is
		// Timeout by default or whatever setStatusCode last set.
		if (rxData != null)
		{
			statusCode = MsgStatusCode.Success;
		}
		return statusCode;
	}

	public void setStatusCode(MsgStatusCode value)
	{
		statusCode = value;
	}
	//endregion

	public String getErrInfo()
	{
		// On timeout the text comes from ErrInfoList under key "FFF00", or is the key itself when
		// that entry is absent. Otherwise the last stored errInfo is returned.
		if (getStatusCode() == MsgStatusCode.Timeout)
		{
			String key = "FFF00";
			if (ErrInfoList.errDictionary.containsKey(key))
			{
				errInfo = ErrInfoList.errDictionary.get(key);
			} else
				errInfo = key;
		}
		System.out.println("errInfo:" + errInfo);
		return errInfo;
	}

	protected final void getErrInfo(String errCode)
	{
	}

	protected String errInfo;

	/////////////////////////////////////////////////////////////////////////////  

	//region 消息类型：命名空间＋类名  
	public final String getMessageType()
	{
		return getClass().toString();
	}
	//endregion

	public String toXml()
	{
		return "";
	}

	public ReceivedInfo getReceivedMessage()
	{
		return null;
	}

	//region 克隆  
	public final IMessageNotification clone()
	{
		// Returns this same instance, not a copy, after clearing the status, received data and
		// error text.
		statusCode = MsgStatusCode.Timeout;
		rxData = null;
		errInfo = null;

		return this;
	}
	//endregion

}// class BaseMessage
