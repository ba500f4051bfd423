/*
 * Base for GRP notification messages, sharing the name-to-type lookup and the error-key scheme of
 * BaseMessage but accepting more message types as success. setReceivedData stores the frame, and
 * getStatusCode and getErrInfo derive the outcome from it. clone clears that state and hands back
 * the same object.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.ErrInfoList;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

/**
 * 基消息通知类
 */

public abstract class BaseMessageNotification extends MessageFrame implements IMessageNotification {

    /**
     * 构造函数
     */
    public BaseMessageNotification() {

        String msgType = this.getMessageType();
        msgType = msgType.substring(msgType.lastIndexOf('.') + 1);

        if (MessageType.msgClass.containsKey(msgType)) {
            this.msgType = MessageType.msgClass.get(msgType);
        }

    }

    /**
     * 接收数据
     */
    protected byte[] rxData = null;

    /**
     * 获取接收数据
     */
    @Override
    public byte[] getReceivedData() {
        return this.rxData;
    }

    /**
     * 设置接收数据
     */
    @Override
    public final void setReceivedData(byte[] value) {
        this.rxData = value;
    }

    /**
     * 消息号
     */
    protected int msgID;

    /**
     * 获取消息编号
     */
    @Override
    public final int getMessageID() {
        return this.msgID;
    }

    /**
     * 状态码
     */
    protected MsgStatusCode statusCode = MsgStatusCode.Timeout;

    /**
     * 获取状态码
     */
    @Override
    public MsgStatusCode getStatusCode() {
        // Unlike BaseMessage, the stored status is not reset first. These checks only ever set
        // Success, and only a still-Timeout status turns into Failed. An earlier Success therefore
        // persists, and an earlier Failed stays unless a check succeeds.
        if (this.rxData != null && this.rxData.length >= 7) {
            if (rxData[5] == 0x00)
                this.statusCode = MsgStatusCode.Success;
            // Type 0xA2 counts as success once the frame exceeds 10 bytes, whatever byte 5 holds.
            if (rxData[4] == (byte) 0xA2 && rxData.length > 10)
                statusCode = MsgStatusCode.Success;
            // This block is reached only with 7 or more bytes, so the length check always passes:
            // types 0x5A, 0x5B, 0x60, 0x67, 0x6A and 0xA3 always count as success.
            if (rxData[4] == 0x5A || rxData[4] == 0x5B || rxData[4] == 0x60 || rxData[4] == 0x67 || rxData[4] == 0x6A || rxData[4] == (byte) 0xA3) {
                if (rxData.length > 6)
                    statusCode = MsgStatusCode.Success;
            }
            if (this.statusCode == MsgStatusCode.Timeout) {
                this.statusCode = MsgStatusCode.Failed;
                if (ErrInfoList.errDictionary.containsKey("GRP" + String.format("%02X", this.rxData[5])))
                    errInfo = ErrInfoList.errDictionary.get("GRP" + String.format("%02X", this.rxData[5]));
            }
        }
        return this.statusCode;
    }

    /**
     * 设置状态码
     */
    public void setStatusCode(MsgStatusCode value) {
        this.statusCode = value;
    }

    /**
     * 错误信息
     */
    protected String errInfo = "";

    /**
     * 获取错误信息
     */
    @Override
    public String getErrInfo() {
        if (this.getStatusCode() == MsgStatusCode.Failed) {
            // Without a reply byte the lookup uses code 00.
            byte code = (this.rxData != null && this.rxData.length > 5) ? this.rxData[5] : 0x00;
            String key = "GRP" + String.format("%02X", code);
            if (ErrInfoList.errDictionary.containsKey(key))
                this.errInfo = ErrInfoList.errDictionary.get(key);
            else {
                this.errInfo = key;
            }
        } else if (this.getStatusCode() == MsgStatusCode.Timeout) {
            // A timeout always maps to key GRP00, falling back to that text when ErrInfoList has
            // no entry.
            String key = "GRP00";
            if (ErrInfoList.errDictionary.containsKey(key))
                this.errInfo = ErrInfoList.errDictionary.get(key);
            else {
                this.errInfo = key;
            }
        }

        return this.errInfo;
    }

    /**
     * 获取当前类全名称
     */
    public final String getMessageType() {
        return getClass().toString();
    }

    /**
     * 通知消息的数据转换
     */
    public final String toXml() {
        throw new UnsupportedOperationException();
    }

    /**
     * 分派消息
     */
    public final IMessageNotification clone() {
        // Resets errInfo to the empty string, its initial value, where BaseMessage resets it to
        // null.
        this.statusCode = MsgStatusCode.Timeout;
        this.rxData = null;
        this.errInfo = "";
        return this;
    }

    public ReceivedInfo getReceivedMessage() {
        return null;
    }

}
