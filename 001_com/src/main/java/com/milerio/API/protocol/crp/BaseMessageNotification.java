/*
 * Base for notifications the reader sends without a request. Decode.parseMessageNotification
 * builds a subclass by reflection and calls setReceivedData, which parses the frame as BaseMessage
 * does into msgBody, address and crc for the subclass getters. msgType comes from the simple class
 * name through MessageType.msgClass at construction, and a frame of another type leaves msgBody
 * empty.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

/**
 * @see 广播型消息基类
 */
public abstract class BaseMessageNotification extends MessageFrame implements IMessageNotification {

    /**
     * @see 接收的数据
     */
    protected byte[] rxData = null;

    /**
     * @see 发起成功后取得的数据
     */
    public final byte[] getReceivedData() {
        return this.rxData;
    }

    public final void setReceivedData(byte[] value) {
        rxData = value;
        if (Common.validate(rxData) == false)
            return;
        this.isRS485 = Common.isRS485(rxData);
        // For RS485 Common.getMessageID adds the (signed) address byte after the type.
        int rxId = Common.getMessageID(rxData);
        // With the RS485 flag, rxId carries the address in its low byte; it is removed here before
        // comparing with msgType.
        if ((isRS485 ? (rxId - rxData[3]) >> 8 : rxId) != this.msgType)
            return;

        int p = 5 + (isRS485 ? 1 : 0);
        if (rxData.length < p + 2)
            return;
        if (isRS485)
            this.address = rxData[3];
        int len = ((rxData[p - 2] & 0xFF) << 8) + (rxData[p - 1] & 0xFF);
        if (len > rxData.length - p - 2)
            return;
        bodyLength = (short) len;
        msgBody = new byte[len];
        System.arraycopy(rxData, p, msgBody, 0, len);
        crc = (short) (((rxData[rxData.length - 2] & 0xFF) << 8) + (rxData[rxData.length - 1] & 0xFF));
    }

    /**
     * @see 消息ID
     */
    protected int msgID;

    /**
     * @see 取得消息ID
     */
    public final int getMessageID() {
        return this.msgID;
    }

    /**
     * @see 消息发送状态代码
     */
    protected MsgStatusCode statusCode = MsgStatusCode.Timeout;

    /**
     * @see 消息发送状态代码
     */
    public MsgStatusCode getStatusCode() {
        if (rxData != null)
            statusCode = MsgStatusCode.Success;
        return statusCode;
    }
    
    public void setStatusCode(MsgStatusCode value)
    {
    	statusCode=value;
    }

    /**
     * @see 错误描述信息
     */
    protected String errInfo = "";

    /**
     * @see 错误描述信息
     */
    public String getErrInfo() {
        return errInfo;
    }

    /**
     * @see 取得消息命令名称
     */
    public final String getMessageType() {
        return this.getClass().toString();
    }

    /**
     * @see 消息对象转换成xml字符串
     */
    public final String toXml() {
        // Notifications offer no XML form; every call throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * @see 返回消息数据拷贝对象
     */
    public final IMessageNotification clone() {
        // Clears the received state and returns this object for reuse; errInfo resets to an empty
        // string here, not null.
        this.statusCode = MsgStatusCode.Timeout;
        this.rxData = null;
        this.errInfo = "";
        return this;
    }

	public ReceivedInfo getReceivedMessage() {
		return null;
	}

    /**
     * @see ctor
     */
    public BaseMessageNotification() {
        // The implicit MessageFrame constructor runs first, so msgBody is already an empty array.
        // An unknown class name keeps msgType 0, and then only a type-0 frame passes the check in
        // setReceivedData.
        String msgType = getMessageType();
        msgType = msgType.substring(msgType.lastIndexOf('.') + 1);
        if (com.milerio.API.protocol.crp.MessageType.msgClass.containsKey(msgType))
            super.msgType = com.milerio.API.protocol.crp.MessageType.msgClass.get(msgType);
    }
}
