package com.milerio.API.protocol.lrp;

import com.milerio.API.ErrInfoList;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

import java.util.function.Consumer;

public abstract class BaseMessage extends MessageFrame implements IMessage {

    protected boolean isReturn;
    protected int timeout;
    protected byte[] rxData;
    protected MsgStatusCode statusCode;
    protected String errInfo;
    protected byte[] txData;

    /**
     * Constructor
     */
    public BaseMessage() {
        // Status starts as Timeout, so a message with no reply reports Timeout.
        this.isReturn = true;
        this.timeout = 1000;
        this.rxData = null;
        this.statusCode = MsgStatusCode.Timeout;
        this.txData = null;

        // getClass().toString() gives "class a.b.Name"; cutting at the last '.' leaves the simple
        // name used as the key. Names not in the map leave msgType unchanged.
        String msgType = getMessageType();
        msgType = msgType.substring(msgType.lastIndexOf('.') + 1);
        if (MessageType.msgClass.containsKey(msgType)) {
            this.msgType = MessageType.msgClass.get(msgType);
        }

    }

    /**
     * Address
     */
    public final byte getAddress() {
        return address;
    }

    /**
     * Whether the message expects a return
     */
    public final boolean getIsReturn() {
        return isReturn;
    }

    public final void setIsReturn(boolean value) {
        isReturn = value;
    }

    /**
     * Timeout(milliseconds)
     */
    public final int getTimeout() {
        return timeout;
    }

    public final void setTimeout(int value) {
        timeout = value;
    }

    /// <summary>
    /// send message data
    /// </summary>
    public final byte[] getTransmitterData() {
        // Frame layout: head, length, address, type, body, checksum. For a 1-byte body, len is 6
        // and the length byte is 4. The byte cast wraps for bodies over 253 bytes.
        int len = 5;
        if (msgBody != null) {
            len += msgBody.length;
        }
        msgLength = (byte) (len - 2);

        txData = new byte[len];
        int p = 0;

        txData[p] = head;
        p++;
        txData[p] = msgLength;
        p++;
        txData[p] = address;
        p++;
        txData[p] = (byte) msgType;
        p++;
        if (msgBody != null) {
            System.arraycopy(msgBody, 0, txData, p, msgBody.length);
            p += msgBody.length;
        }
        // The checksum covers every byte except the last slot, which receives it.
        byte[] data = new byte[len - 1];
        System.arraycopy(txData, 0, data, 0, data.length);
        crc = CRCClass.getCRC(data);
        txData[p] = crc;
        p++;
        return txData;
    }

    /**
     * send message data
     *
     * @param value
     */
    public final void setTransmitterData(byte[] value) {
        txData = value;
    }

    /// <summary>
    /// xml request
    /// </summary>

    public byte[] fromXml(String xmlStr) {
        return null;
    }

    /**
     * Steps run with the reader as argument before and after the message is sent: ReadTag and
     * WriteTag(Block) select the antenna and the tag to match, then clear the match. Null when
     * a message has none.
     */
    protected Consumer<Object> onExecuting;
    protected Consumer<Object> onExecuted;

    /**
     * Invoked when the execution start.
     */
    public final void trigerOnExecuting(Object obj)
    {
        if (onExecuting != null)
            onExecuting.accept(obj);
    }

    /// <summary>
    /// Invoked when the execution completes.
    /// </summary>
    public final void trigerOnExecuted(Object obj)
    {
        if (onExecuted != null)
            onExecuted.accept(obj);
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
     * Calculate the message ID: address(8BIT) + message type(8BIT)
     */
    public final int getMessageID() {
        int id = msgType;

        if (msgType == 137) {
            id = 35082;
        }
        id = (id << 8) + this.address;
        return msgType;
    }

    /**
     * Get message execution status, status use  statusCode
     */
    public MsgStatusCode getStatusCode() {
        // A 6-byte reply is status-only and counts as success only when byte 4 is 0x10. Any longer
        // reply is success. Other replies keep the previous status, so this method never sets
        // Failed itself.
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
        // Failed requires rxData of at least 5 bytes, because byte 4 is the error code. For
        // example, 0x1A gives key "LRP1A". An unknown key is returned as-is.
        if (getStatusCode() == MsgStatusCode.Failed) {
            String key = "LRP" + String.format("%02X", rxData[4]);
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

        // On Success errInfo is not set here, so it stays at its earlier value, which is null
        // unless set before.
        return errInfo;
    }

    /**
     * To get the message type
     */
    public final String getMessageType() {
        return getClass().toString();
    }

    /**
     * Encode for XMl
     */

    public String toXml() {
        return "";
    }


    /**
     * Invoked when clone
     */
    public final IMessageNotification clone() {
        // Returns the same instance after resetting reply state, not a copy, so it is reused for
        // the next exchange.
        statusCode = MsgStatusCode.Timeout;
        rxData = null;
        errInfo = null;
        return this;
    }


    public ReceivedInfo getReceivedMessage() {
        return null;
    }
}
