/*
 * Base for request messages sent to the reader. The constructor finds the runtime class's simple
 * name in MessageType.msgClass and sets the frame's type byte to its request ID.
 * getTransmitterData then builds the frame through MessageFrame.GetMsgBuff. setReceivedData parses
 * a reply frame into the inherited length, type, body and crc fields, and getStatusCode and
 * getErrInfo work out the outcome from whether a reply is stored. clone clears that reply state on
 * the same instance, so it reads as Timeout again.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.ErrInfoList;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

/**
 * Represents the base class of the message information for the writer
 */
public abstract class BaseMessage extends MessageFrame implements IMessage {
    protected boolean isReturn = true;
    protected int timeout = 100;
    protected byte[] rxData = null;
    protected MsgStatusCode statusCode =  MsgStatusCode.Timeout;
    /**
     Initializes a new instance of the BaseMessage class.
     */
    public BaseMessage() {
        // getClass().toString() gives "class " plus the full name, so cutting after the last dot
        // leaves the simple name, e.g. MsgAntennaConfig; a class missing from the table keeps the
        // default type byte 0.
        String msgType = getMessageType();
        msgType = msgType.substring(msgType.lastIndexOf('.') + 1);
        if(MessageType.msgClass.containsKey(msgType)){
            this.msgType = MessageType.msgClass.get(msgType).RequestID;
        }
    }
    public final boolean getIsReturn(){
        return this.isReturn;
    }

    public final void setIsReturn(boolean value) {
        this.isReturn = value;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final void setTimeout(int value) {
        this.timeout = value;
    }
    protected byte[] txData = null;
    public final byte[] getTransmitterData(){
        // The frame is rebuilt from msgBody on each call, so this replaces any array stored by
        // setTransmitterData.
        txData = super.GetMsgBuff();
        return  txData;
    }
    public final void setTransmitterData(byte[] value) {
        txData = value;
    }

    public byte[] fromXml(String xmlStr) {
        return null;
    }
    public String toXml() {
        return "";
    }
    public final byte[] getReceivedData() {
        return rxData;
    }

    public final void setReceivedData(byte[] value) {
        if (value == null || value.length < 8) {
            throw new IllegalArgumentException("Received frame is too short");
        }
        // Big-endian length from bytes 2 and 3: 00 0B gives 11, so the body is 11 - 8 = 3 bytes,
        // copied from offset 5 after the header, length and type. Both checks run before any field
        // changes, so a rejected frame leaves the earlier reply in place.
        int frameLength = ((value[2] & 0xFF) << 8) + (value[3] & 0xFF);
        if (frameLength < 8 || frameLength > value.length) {
            throw new IllegalArgumentException("Received frame length does not match its data");
        }
        rxData = value;
        msgLength = (short) (((rxData[2] & 0xFF) << 8) + (rxData[3] & 0xFF));
        msgType = rxData[4];
        msgBody = new byte[msgLength - 8];
        System.arraycopy(rxData,5,msgBody,0,msgBody.length);
        crc = rxData[rxData.length - 3];
    }
    public final int getMessageID() {
        // The type byte is sign-extended, so a type of 0x83 returns -125.
        return msgType;
    }
    public MsgStatusCode getStatusCode() {
        // Any stored reply counts as Success here; Failed only comes from subclasses that override
        // this, as MsgAntennaConfig does.
        if(rxData != null) {
            statusCode = MsgStatusCode.Success;
        }
        return statusCode;
    }

    public void setStatusCode( MsgStatusCode value) {
        statusCode = value;
    }
    protected String errInfo;
    public String getErrInfo() {
        if ((getStatusCode() == MsgStatusCode.Failed) && (rxData != null)) {
            {
                // The first body byte, byte 5, forms the key: 0x0A gives "RRP0A". The key itself
                // is returned if the dictionary lacks it. On Success neither branch runs and
                // errInfo keeps its previous value.
                String key = "RRP" + String.format("%02X", Byte.valueOf(rxData[5]));
                if (ErrInfoList.errDictionary.containsKey(key))
                    errInfo = ErrInfoList.errDictionary.get(key);
                else
                    errInfo = key;
            }
        }
        else if (getStatusCode() == MsgStatusCode.Timeout) {
            {
                String key = "FFF00";
                if (ErrInfoList.errDictionary.containsKey(key))
                    errInfo = ErrInfoList.errDictionary.get(key);
                else
                    errInfo = key;
            }
        }
        return errInfo;
    }
    public final String getMessageType(){
        return this.getClass().toString();
    }
    public  String ToXml()
    {
        return "";
    }

    /**
     * Resets the status and received data, then returns this instance.
     * @return This instance.
     */
    public final IMessageNotification clone(){
        statusCode = MsgStatusCode.Timeout;
        rxData = null;
        errInfo = null;
        return this;
    }

    public ReceivedInfo getReceivedMessage() {
        return null;
    }
}
