/*
 * Base for request messages that expect a reply. A subclass fills msgBody, the constructor sets
 * msgType from the class's simple name, and getTransmitterData frames the body through getMsgBuff.
 * When a reply arrives, setReceivedData checks it with Common.validate and the type match, then
 * copies body, address and CRC into the MessageFrame fields. getStatusCode reports Timeout until
 * rxData is set, and clone resets that state for the next send.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.ErrInfoList;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

/**
 * @see 应答型消息基类
 */
public abstract class BaseMessage extends MessageFrame implements IMessage {
    /**
     * @see 是否有响应
     */
    protected boolean isReturn = true;

    /**
     * @see 是否有响应
     */
    public final boolean getIsReturn() {
        return this.isReturn;
    }

    public final void setIsReturn(boolean value) {
        this.isReturn = value;
    }

    /**
     * @see 消息超时时间设置(单位：毫秒)
     */
    protected int timeout = 1000;

    /**
     * @see 消息超时时间设置(单位：毫秒)
     */
    public final int getTimeout() {
        return timeout;
    }

    public final void setTimeout(int value) {
        timeout = value;
    }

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

    /**
     * rxData is stored before any check, so a frame that later fails validation or the type match
     * still makes getStatusCode report Success; only a null argument keeps the previous reply.
     */
    public void setReceivedData(byte[] value) {
        if (value == null)
            return;
        rxData = value;

        if (Common.validate(rxData) == false)
            return;
        this.isRS485 = Common.isRS485(rxData);
        // For RS485 Common.getMessageID adds the (signed) address byte after the type.
        int rxId = Common.getMessageID(rxData);
        // Example: RS485 frame AA 21 12 05 gives rxId 0x011205; subtracting byte 3 and shifting
        // right by 8 gives 0x0112, which must equal msgType. A plain frame compares rxId directly.
        if ((isRS485 ? (rxId - rxData[3]) >> 8 : rxId) != this.msgType)
            return;

        // The body starts after header, two type bytes and two length bytes, at offset 5, or 6
        // with the RS485 address; at least the two CRC bytes must follow it.
        int p = 5 + (isRS485 ? 1 : 0);
        if (rxData.length < p + 2)
            return;
        if (isRS485)
            this.address = rxData[3];
        int len = ((rxData[p - 2] & 0xFF) << 8) + (rxData[p - 1] & 0xFF);
        // A declared length longer than the bytes between length field and CRC leaves msgBody
        // unchanged; a 9-byte plain frame allows at most 2.
        if (len > rxData.length - p - 2)
            return;
        bodyLength = (short) len;
        msgBody = new byte[len];
        System.arraycopy(rxData, p, msgBody, 0, len);
        crc = (short) (((rxData[rxData.length - 2] & 0xFF) << 8) + (rxData[rxData.length - 1] & 0xFF));
    }

    /**
     * @see 取得消息发送ID
     */
    public final int getMessageID() {
        // The address becomes the low byte: type 0x0112 with address 5 gives 0x011205, the same
        // value Common.getMessageID yields for that reply. A negative address byte is added with
        // its sign.
        int mid = this.msgType;
        if (this.isRS485)
            mid = (mid << 8) + this.address;
        return mid;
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
    protected String errInfo;

    /**
     * @see 错误描述信息
     */
    public String getErrInfo() {
        // getStatusCode may be overridden by a subclass, and its result decides. On Timeout the
        // text comes from ErrInfoList.errDictionary under key FFF00, or is the key itself when
        // absent; otherwise errInfo is returned as last set, null by default.
        if (getStatusCode() == MsgStatusCode.Timeout) {
            String key = "FFF00";
            if (ErrInfoList.errDictionary.containsKey(key))
                errInfo = ErrInfoList.errDictionary.get(key);
            else
                errInfo = key;
        }
        System.out.println("errInfo:"+errInfo);
        

        return errInfo;
    }

    protected final void getErrInfo(String errCode) {
       
    }

    /**
     * @see 取得消息命令名称
     */
    public final String getMessageType() {
        return this.getClass().toString();
    }

    /**
     * @see xml字符串转换成消息对象
     */
    public byte[] fromXml(String xmlStr) {
        return null;
    }

    /**
     * @see 消息对象转换成xml字符串
     */
    public String toXml() {
        return "";
    }

    public final void trigerOnExecuting(Object obj) {

    }

    public final void trigerOnExecuted(Object obj) {

    }

    /**
     * @see 返回消息数据拷贝对象
     */
    public final IMessageNotification clone() {
        // Clears the reply state and returns this same object, so the next send starts from
        // Timeout with no received data.
        this.statusCode = MsgStatusCode.Timeout;
        this.rxData = null;
        this.errInfo = null;
        return this;
    }

	public ReceivedInfo getReceivedMessage() {
	return null;	
	}
    /**
     * @see 取得最近一次发送的数据
     */
    public final byte[] getTransmitterData() {
        // The frame is rebuilt from the current type, address, RS485 flag and body on each call,
        // replacing any value given to setTransmitterData.
        this.txData = super.getMsgBuff();
        return this.txData;
    }

    public final void setTransmitterData(byte[] value) {
        this.txData = value;
    }

    /**
     * @see 消息发送的数据
     */
    protected byte[] txData = null;

    /**
     * @see ctor
     */
    public BaseMessage() {
        super();
        // The type code is looked up by simple class name, e.g. "class
        // com.milerio.API.protocol.crp.MsgKeepAlive" becomes "MsgKeepAlive" -> 0x0112. Names not in
        // MessageType.msgClass keep msgType 0.
        String msgType = getMessageType();
        msgType = msgType.substring(msgType.lastIndexOf('.') + 1);
        if (com.milerio.API.protocol.crp.MessageType.msgClass.containsKey(msgType))
            super.msgType = com.milerio.API.protocol.crp.MessageType.msgClass.get(msgType);
    }
}
