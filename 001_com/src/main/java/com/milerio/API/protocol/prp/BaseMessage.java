/*
 * Gives the shared behaviour of every request and reply class in this package, on top of the frame
 * building in MessageFrame. The constructor takes the class's simple name, looks it up in
 * MessageType.msgClass and stores the numeric type. A subclass must therefore be registered there
 * under its own class name, or msgType stays 0. getTransmitterData serialises the frame through
 * getMsgBuff. Subclasses store the reply bytes in rxData. getStatusCode and getErrInfo derive
 * their results from rxData and the stored status. clone clears that reply state so the same
 * object can be sent again.
 */
package com.milerio.API.protocol.prp;

import com.milerio.API.ErrInfoList;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

public abstract class BaseMessage extends MessageFrame implements IMessage
{
    /// <summary>
    /// 构造函数。
    /// </summary>
    public BaseMessage()
    {
        // getMessageType returns the class's toString, such as "class
        // com.milerio.API.protocol.prp.ReadUID". Keeping only the text after the last dot gives
        // "ReadUID", the key used in msgClass.
        String msgType = this.getMessageType();
        msgType = msgType.substring(msgType.lastIndexOf('.') + 1);
        // An unregistered class name leaves msgType at its default 0, so the frame carries type
        // bytes 0 and getMessageID returns 0, or the bare address on RS485.
        if (MessageType.msgClass.containsKey(msgType))
        {
            this.msgType = MessageType.msgClass.get(msgType);
        }
    }

    protected boolean isReturn = true;
    /**

     * 收致消息时要有返回。

     */
    public final boolean getIsReturn()
    {
        return this.isReturn;
    }
    public final void setIsReturn(boolean value)
    {
        this.isReturn = value;
    }

    /**
     * Defaults to 1000 ms; this class only stores it for callers.
     */
    protected int timeout = 1000;
    /** 
    超时间隔，单位：ms

     */
    public final int getTimeout()
    {
        return this.timeout;
    }
    public final void setTimeout(int value)
    {
        this.timeout = value;
    }

    protected byte[] rxData = null;

    /**
     * Starting at Timeout means a message that never receives a reply reports a timeout unless
     * rxData or setStatusCode changes it.
     */
    protected MsgStatusCode statusCode = MsgStatusCode.Timeout;

    protected byte[] txData = null;

    /// <summary>
    /// 把xml字符串反序列化为object对像
    /// </summary>
    /// <param name="xmlStr"></param>
    /// <returns></returns>
    public byte[] fromXml(String xmlStr)
    {
        return null;
    }

    /// <summary>
    /// 发送的数据
    /// </summary>
    public byte[] getTransmitterData()
    {
        // The frame is rebuilt from the current fields on every call, so body or RS485 changes
        // made after construction are included, and any value given to setTransmitterData is
        // replaced.
        this.txData = super.getMsgBuff();
        return this.txData;
    }

    public final void setTransmitterData(byte[] value)
    {
        this.txData = value;
    }

    /// <summary>
    /// 接收的数据
    /// </summary>
    public final byte[] getReceivedData()
    {
        return this.rxData;
    }

    /// <summary>
    /// 消息号
    /// </summary>
    public final int getMessageID()
    {
        int mid = msgType;
        // On RS485 the type moves to the high bits and the device address fills the low byte. For
        // example, type 0x11 with address 3 gives (0x11 << 8) + 3 = 0x1103.
        if (isRS485)
        {
            mid = (msgType << 8) + address;
        }
        return mid;
    }

    /// <summary>
    /// 状态码
    /// </summary>
    public MsgStatusCode getStatusCode()
    {

        // Any non-null reply promotes and stores Success, overriding an earlier setStatusCode.
        // MsgTagInventory and PassMessage override this to return the stored code only.
        if (this.rxData != null)
        {
            this.statusCode = MsgStatusCode.Success;
        }

        return this.statusCode;
    }

    public void setStatusCode(MsgStatusCode value)
    {
        this.statusCode = value;
    }



    protected String errInfo;

    public String getErrInfo()
    {

        // Only a timeout sets the text here, from the "FFF00" entry of ErrInfoList or the key
        // itself when absent. Other statuses return whatever errInfo already held, which is null
        // after clone.
        if (this.getStatusCode() == MsgStatusCode.Timeout) {
            String key = "FFF00";

            if (ErrInfoList.errDictionary.containsKey(key)) {
                this.errInfo = ErrInfoList.errDictionary.get(key);
            } else {
                this.errInfo = key;
            }
        }
        System.out.println("errInfo:"+this.errInfo);

        return this.errInfo;
    }


    protected final void getErrInfo(String errCode) {

    }
    /// <summary>
    /// 获取消息类型。
    /// </summary>
    public final String getMessageType()
    {
        return this.getClass().toString();
    }

    /// <summary>
    /// 把对象转换成 xmlstring
    /// </summary>
    /// <returns>xmlstring</returns>
    public String toXml()
    {
        return "";
    }

    /// <summary>
    /// 对象重置
    /// </summary>
    /// <returns>返回重置后的当前对象</returns>
    public final IMessageNotification clone()
    {
        // Returns this same object rather than a copy, so every holder of the reference sees the
        // reset.
        this.statusCode = MsgStatusCode.Timeout;
        this.rxData = null;
        this.errInfo = null;
        return this;
    }

    /// <summary>
    /// 获取接收的数据
    /// </summary>
    /// <returns></returns>
    public ReceivedInfo getReceivedMessage()
    {

        return null;
    }
}
