/*
 * Base for device request messages. getTransmitterData builds the outgoing frame from
 * MessageFrame's head byte, message ID and body. The object also holds the raw reply, status and
 * error text for one exchange. The constructor resolves the message ID from the subclass's simple
 * class name through MessageType, so a subclass only needs to fill msgBody before
 * getTransmitterData is called. After setReceivedData stores a reply, getStatusCode and getErrInfo
 * interpret it, and clone clears that reply state.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.ErrInfoList;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

public abstract class GreetMessage extends MessageFrame implements IMessage {
    protected boolean isReturn = true;
    protected int timeout = 1000;

    protected byte[] rxData = null;             // 原始响应数据
    /**
     * This starts as Timeout and stays Timeout unless getStatusCode or setStatusCode changes it,
     * so an unanswered message reports Timeout.
     */
    protected MsgStatusCode statusCode = MsgStatusCode.Timeout;
    protected byte [] txData = null;

    protected String errInfo;                   // 错误信息

    public GreetMessage() {
        // getMessageType names the runtime class, so "class
        // com.milerio.API.protocol.ywg.GetSoftVersion" becomes "GetSoftVersion"; a name not in
        // MessageType leaves msgType at 0.
        String type = getMessageType();
        type = type.substring(type.lastIndexOf('.') + 1);
        if (MessageType.msgClass.containsKey(type)) {
            msgType = MessageType.msgClass.get(type);
        }
    }

    @Override
    public final boolean getIsReturn() {
        return isReturn;
    }

    @Override
    public final void setIsReturn(boolean value) {
        isReturn = value;
    }

    @Override
    public final int getTimeout() {
        return timeout;
    }

    @Override
    public final void setTimeout(int value) {
        timeout = value;
    }

    /**
     * The frame is: head, 2-byte length, 2-byte message ID, body, 2-byte CRC, with every
     * multi-byte field high byte first. For a 1-byte body, len is 8 and the length field is 3 (ID
     * plus body). The CRC then covers the 5 bytes from the length field through the body.
     */
    @Override
    public final byte [] getTransmitterData() {
        int len = 7;
        if (msgBody != null) {
            len += msgBody.length;
        }
        txData = new byte[len];
        int msglen = len - 5; // 消息长度不含帧头、2字节长度字段和2字节校验码

        int p = 0;
        txData[p] = head; p++;
        txData[p] = (byte) (msglen >> 8); p++;
        txData[p] = (byte) msglen; p++;
        txData[p] = (byte) (msgType >> 8); p++;
        txData[p] = (byte) msgType; p++;

        if (msgBody != null) {
            System.arraycopy(msgBody, 0, txData, p, msgBody.length);
            p += msgBody.length;
        }

        byte [] data = new byte[len - 3];           // 去除头和校验码
        System.arraycopy(txData, 1, data, 0, data.length);
        // The CRC is computed before its two slots are filled, so it never covers itself.
        crc = CRCClass.GetCRC(data);
        txData[p] = (byte) (crc >> 8); p++;         // 高位在前，低位在后
        txData[p] = (byte) crc;
        return txData;
    }

    @Override
    public final void setTransmitterData(byte [] value) {
        this.txData = value;
    }

    @Override
    public byte[] fromXml(String xmlStr) {
        return null;
    }

    public String ToXml() {
        return "";
    }

    @Override
    public String toXml() {
        return null;
    }

    @Override
    public final byte [] getReceivedData()
    {
        return rxData;
    }

    @Override
    public final void setReceivedData(byte [] value) {
        rxData = value;
    }

    @Override
    public final int getMessageID() {
        return msgType;
    }

    public ReceivedInfo getReceivedMessage() {
        return null;
    }

    @Override
    public MsgStatusCode getStatusCode() {
        // Only a 7-byte reply with a nonzero byte at index 4 sets Success here. Any other reply
        // leaves the previous statusCode in place, which is Timeout on a fresh message.
        if (rxData != null && rxData.length == 7) {  /* 如果数据长度等于7是错误消息 暂定 */
            /* 倒数第三个位置为应答状态 */
            if (rxData[4] != 0) {
                statusCode = MsgStatusCode.Success;
            }
        }

        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    @Override
    public String getErrInfo() {
        // The error key is "YWG" plus reply byte 7 as two uppercase hex digits; for example, 0x1A
        // gives "YWG1A". A key missing from ErrInfoList is returned as the text itself. On
        // Success, errInfo keeps its earlier value.
        if (getStatusCode() == MsgStatusCode.Failed) {
            String key = "YWG";
            key += String.format("%02X", rxData[7]);
            if (ErrInfoList.errDictionary.containsKey(key)) {
                errInfo = ErrInfoList.errDictionary.get(key);
            } else {
                errInfo = key;
            }
        }
        else if (getStatusCode() == MsgStatusCode.Timeout) {
            String key = "FFF00";
            if (ErrInfoList.errDictionary.containsKey(key)) {
                errInfo = ErrInfoList.errDictionary.get(key);
            } else {
                errInfo = key;
            }
        }
        return errInfo;
    }

    @Override
    public final String getMessageType() {
        return this.getClass().toString();
    }

    /**
     * This returns this same object, not a copy, after clearing the reply, status and error text
     * so the message can be sent again.
     */
    @Override
    public final IMessageNotification clone() {
        this.statusCode = MsgStatusCode.Timeout;
        this.rxData = null;
        this.errInfo = null;
        return this;
    }
}
