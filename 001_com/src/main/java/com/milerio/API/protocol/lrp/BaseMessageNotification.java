package com.milerio.API.protocol.lrp;

import com.milerio.API.ErrInfoList;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

public abstract class BaseMessageNotification extends MessageFrame implements IMessageNotification {

    protected byte[] rxData;
    protected int msgID;
    protected MsgStatusCode statusCode;
    protected String errInfo;

    /**
     * Constructor
     */
    public BaseMessageNotification() {
        this.rxData = null;
        this.statusCode = MsgStatusCode.Timeout;
        // errInfo starts empty, so on Success getErrInfo returns "" rather than null.
        this.errInfo = "";
        String msgType = getMessageType();
        msgType = msgType.substring(msgType.lastIndexOf('.') + 1);
        if (MessageType.msgClass.containsKey(msgType)) {
            this.msgType = MessageType.msgClass.get(msgType);
        }
    }

    /**
     * Return messages
     */
    public final byte[] getReceivedData() {
        return rxData;
    }

    /**
     * Return messages
     */
    public final void setReceivedData(byte[] value) {
        rxData = value;
    }

    /**
     * Message ID
     */
    public final int getMessageID() {
        return msgID;
    }

    /**
     * Get message execution status, status use  statusCode
     */
    public MsgStatusCode getStatusCode() {
        // Same rules as in BaseMessage: a 6-byte reply with 0x10 at byte 4, or any longer reply,
        // is success. Everything else keeps the previous status.
        if (rxData != null && rxData.length == 6) {
            if (rxData[4] == 0x10) {
                statusCode = MsgStatusCode.Success;
            }
        } else if (rxData != null && rxData.length > 6) {
            statusCode = MsgStatusCode.Success;
        }
        return statusCode;
    }

    /**
     * Set the message status, the status in  statusCode
     */
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    /**
     * Error message
     */
    public String getErrInfo() {
        if (getStatusCode() == MsgStatusCode.Failed) {
            // Byte 4 of rxData holds the error code. For example, 0x1A gives "LRP1A", which falls
            // back to itself if it is not in the dictionary. Without a reply byte the code is 00.
            byte code = (rxData != null && rxData.length > 4) ? rxData[4] : 0x00;
            String key = "LRP" + String.format("%02X", code);
            if (ErrInfoList.errDictionary.containsKey(key)) {
                errInfo = ErrInfoList.errDictionary.get(key);
            } else {
                errInfo = key;
            }
        } else if (getStatusCode() == MsgStatusCode.Timeout) {
            String key = "FFF00";
            if (ErrInfoList.errDictionary.containsKey(key)) {
                errInfo = ErrInfoList.errDictionary.get(key);
            } else {
                errInfo = key;
            }
        }

        return errInfo;
    }

    /**
     * To get the message type
     */
    public final String getMessageType() {
        return this.getClass().toString();
    }

    /**
     * Encode for XMl
     */

    public final String toXml() {
        throw new UnsupportedOperationException();
    }


    /**
     * Invoked when clone
     */
    public final IMessageNotification clone() {
        // Resets reply state and returns this same instance, not a copy.
        statusCode = MsgStatusCode.Timeout;
        rxData = null;
        errInfo = "";
        return this;
    }


    public final ReceivedInfo getReceivedMessage() {
        return null;
    }
}
