/*
 * Base for GRP request messages: a subclass fills msgBody, and this class frames it, adds the
 * checksum and later interprets the reply placed in rxData. The constructor looks up the
 * subclass's simple name in MessageType.msgClass to pick the message type byte. getTransmitterData
 * produces the bytes to send, and getStatusCode and getErrInfo read the reply. clone clears the
 * reply state on the same object so it can take a new reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.ErrInfoList;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

public abstract class BaseMessage extends MessageFrame implements IMessage {


    /**
     * 构造函数
     */
    public BaseMessage() {
        // getMessageType returns text such as "class
        // com.milerio.API.protocol.grp.ComBaudrateConfig"; cutting after the last '.' leaves
        // "ComBaudrateConfig" as the lookup key. Without a map entry, msgType is left unchanged.
        String msgType = this.getMessageType();
        msgType = msgType.substring(msgType.lastIndexOf('.') + 1);

        if (MessageType.msgClass.containsKey(msgType)) {
            this.msgType = MessageType.msgClass.get(msgType);
        }
    }

    /**
     * 获取是否等待应答消息
     */
    protected boolean isReturn = true;

    /**
     * 获取是否等待应答消息
     */
    @Override
    public final boolean getIsReturn() {
        return this.isReturn;
    }

    /**
     * 设置是否等待应答消息
     */
    @Override
    public final void setIsReturn(boolean value) {
        this.isReturn = value;
    }

    /**
     * 超时间隔
     */
    protected int timeout = 1000; // 单位毫秒

    /**
     * 获取超时间隔，单位：毫秒
     */
    @Override
    public final int getTimeout() {
        return this.timeout;
    }

    /**
     * 设置超时间隔，单位：毫秒
     */
    @Override
    public final void setTimeout(int value) {
        this.timeout = value;
    }

    /**
     * 获取发送数据的数据
     */
    @Override
    public final byte[] getTransmitterData() {
        // Frame layout is head, two length bytes (high byte first), address, type, body and
        // checksum; the six fixed bytes give the starting length.
        int len = 6;

        if (msgBody != null)
            len += msgBody.length;

        // The length field leaves out head and the two length bytes. For example, a 1-byte body
        // gives len 7 and length 4 (address, type, body, checksum).
        msgLength = (short) (len - 3);

        // txData is rebuilt on every call, replacing anything stored through setTransmitterData.
        txData = new byte[len];

        int p = 0;
        txData[p] = head;
        p += 1;
        txData[p] = (byte) (msgLength >>> 8);
        p += 1;
        txData[p] = (byte) (msgLength & 0xFF);
        p++;

        txData[p] = address;
        p += 1;
        txData[p] = (byte) msgType;
        p += 1;

        if (msgBody != null) {
            System.arraycopy(msgBody, 0, txData, p, msgBody.length);
            p += msgBody.length;
        }

        // The checksum covers every byte before it, from head through the body, and goes in the
        // last slot.
        byte[] data = new byte[len - 1];
        System.arraycopy(txData, 0, data, 0, data.length);
        // CRC校验
        crc = CRCClass.getCRC(data);
        txData[p] = crc;
        p++;
        // CRC校验end

        return txData;

    }

    /**
     * 发送数据
     */
    protected byte[] txData = null;

    /**
     * 发送数据
     */
    @Override
    public final void setTransmitterData(byte[] value) {
        this.txData = value;
    }

    /**
     * 转换Xml数据
     */
    @Override
    public byte[] fromXml(String xmlStr) {
        return null;
    }

    /**
     * 接收数据
     */
    protected byte[] rxData = null;

    /**
     * 获取接收数据
     */
    @Override
    public final byte[] getReceivedData() {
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
     * 获取消息编号
     */
    @Override
    public final int getMessageID() {
        // Type 162 (0xA2) reports ID 161 (0xA1), so both types share one message ID; every other
        // type is its own ID.
        int id = msgType;
        if (msgType == 162) {
            id = 161;
        }
        return id;
    }

    /**
     * 获取状态码
     */
    protected MsgStatusCode statusCode = MsgStatusCode.Timeout;

    @Override
    public MsgStatusCode getStatusCode() {
        // Replies shorter than 7 bytes leave the stored status unchanged. Byte 5 is the result
        // code and byte 4 the message type; listed types count as success regardless of byte 5.
        // A longer reply decides alone, whatever status the link set when it arrived.
        if (this.rxData != null && this.rxData.length >= 7) {
            this.statusCode = MsgStatusCode.Timeout;
            if (this.rxData[5] == 0x00)
                this.statusCode = MsgStatusCode.Success;
            if (this.rxData[4] == (byte) 0xA1 && this.rxData.length > 10)
                this.statusCode = MsgStatusCode.Success;
            if ((this.rxData[4] == 0x5A || this.rxData[4] == 0x5B || this.rxData[4] == 0x60 || this.rxData[4] == 0x67) && this.rxData.length > 6)
                this.statusCode = MsgStatusCode.Success;
            if (this.statusCode == MsgStatusCode.Timeout) {
                this.statusCode = MsgStatusCode.Failed;
                // On failure, the result byte forms a key such as "GRP05". %02X prints a negative
                // byte as two hex digits (0xF0 gives "F0"), and an unknown key leaves errInfo
                // untouched.
                if (ErrInfoList.errDictionary.containsKey("GRP" + String.format("%02X", this.rxData[5])))
                    this.errInfo = ErrInfoList.errDictionary.get("GRP" + String.format("%02X", this.rxData[5]));
            }
        }
        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        this.statusCode = value;
    }

    /**
     * 错误信息
     */
    protected String errInfo;

    /**
     * 获取错误信息
     */
    @Override
    public String getErrInfo() {
        // Each call reruns getStatusCode, so the text follows the current rxData. A key missing
        // from ErrInfoList falls back to the key text itself, e.g. "GRP1F". On Success, errInfo is
        // returned as last stored and may be null.
        if (this.getStatusCode() == MsgStatusCode.Failed && this.rxData != null) {
            String key = "GRP" + String.format("%02X", this.rxData[5]);
            if (ErrInfoList.errDictionary.containsKey(key))
                errInfo = ErrInfoList.errDictionary.get(key);
            else {
                errInfo = key;
            }
        } else if (this.getStatusCode() == MsgStatusCode.Timeout) {
            String key = "GRP" + String.format("%02X", (byte) 0);
            if (ErrInfoList.errDictionary.containsKey(key))
                this.errInfo = ErrInfoList.errDictionary.get(key);
            else {
                errInfo = key;
            }
        }

        return errInfo;
    }

    /**
     * 获取当前类全名称
     */
    public final String getMessageType() {
        return getClass().toString();
    }

    /**
     * 转换Xml文档
     */
    public String toXml() {
        return "";
    }

    /**
     * 分派消息
     */
    public final IMessageNotification clone() {
        // Unlike Object.clone, this returns the same instance rather than a copy, after resetting
        // status to Timeout and clearing data and error to null.
        this.statusCode = MsgStatusCode.Timeout;
        this.rxData = null;
        this.errInfo = null;
        return this;
    }

    /**
     * Returns null here; ComBaudrateConfig overrides it to parse its reply body.
     */
    public ReceivedInfo getReceivedMessage() {
        return null;
    }
}
