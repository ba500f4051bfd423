/*
 * Base for frames the reader sends back. It shares BaseMessage's frame parsing, but the
 * constructor fills the type byte with the response ID of the runtime class's simple name.
 * Decode.parseMessageNotification creates subclasses by reflection and calls setReceivedData.
 * After that, getStatusCode reports Success and getErrInfo looks up error text. clone resets the
 * instance to Timeout with empty error text.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.ErrInfoList;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

/**
 * Represents the base class of the message reading information for the writer
 */
public abstract class BaseMessageNotification extends MessageFrame implements IMessageNotification {

    protected byte[] rxData = null;
    protected int msgID;
    protected MsgStatusCode statusCode = MsgStatusCode.Timeout;
    /**
     * It starts empty rather than null, so getErrInfo on a successful reply returns an empty
     * string.
     */
    protected String errInfo = "";

    /**
     * Initializes a new instance of the  BaseMessageNotification class.
     */
    public BaseMessageNotification() {
        String msgType = getMessageType();
        msgType = msgType.substring(msgType.lastIndexOf('.') + 1);
        if (MessageType.msgClass.containsKey(msgType)) {
            // MsgFirmwareVersionQuery gets 0x03 here, where BaseMessage would use its request ID
            // 0x02.
            this.msgType = MessageType.msgClass.get(msgType).ResponeseID;
        }
    }
    public final byte[] getReceivedData(){
        return rxData;
    }
    public final void setReceivedData(byte[] value){
        if (value == null || value.length < 8) {
            throw new IllegalArgumentException("Received frame is too short");
        }
        // The frame must have at least 8 bytes and a length field from 8 up to the array size;
        // otherwise IllegalArgumentException is thrown before rxData or any parsed field changes.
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
        return msgID;
    }
    public MsgStatusCode getStatusCode() {
        if (rxData != null)
            statusCode = MsgStatusCode.Success;
        return statusCode;
    }

    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    public String getErrInfo()
    {
        // With rxData present, this class's own getStatusCode reports Success, so this branch is
        // reached only through a subclass override.
        if ((getStatusCode() == MsgStatusCode.Failed) && (rxData != null))
        {
            String key = "RRP" + String.format("%02X", Byte.valueOf(rxData[5]));
            if (ErrInfoList.errDictionary.containsKey(key))
                errInfo = ErrInfoList.errDictionary.get(key);
            else
                errInfo = key;
        }
        else if (getStatusCode() == MsgStatusCode.Timeout)
        {
            String  key = "FFF00";
            if (ErrInfoList.errDictionary.containsKey(key))
                errInfo = ErrInfoList.errDictionary.get(key);
            else
                errInfo = key;
        }
        return errInfo;
    }
    public final String getMessageType(){
        return getClass().toString();
    }
    public final String toXml()
    {
        return "";
    }

    /**
     * Resets the status and received data, then returns this instance.
     * @return This instance.
     */
    public final IMessageNotification clone(){
        this.statusCode = MsgStatusCode.Timeout;
        this.rxData = null;
        this.errInfo = "";
        return this;

    }


    public ReceivedInfo getReceivedMessage() {
        return null;
    }
}
