/*
 * Wraps caller bytes for pass-through. The body is a length byte, the bytes themselves, then 0x20,
 * 0x4E and 0x00. The reply is stored raw, and the status is the stored field only.
 */
package com.milerio.API.protocol.prp;

import com.milerio.API.MsgStatusCode;

/**
 * 透传命令类型 0x2F
 * @see IMessageNotification
 */
public class PassMessage extends BaseMessage
{
    public PassMessage()
    {

    }

    public PassMessage(byte[] buffer)
    {
        // For example, a 3-byte buffer gives a 7-byte body.
        this.msgBody = new byte[buffer.length + 4];
        int p = 0;
        this.msgBody[0] = (byte)buffer.length;
        p ++;
        System.arraycopy(buffer, 0, msgBody, p, buffer.length);
        p += buffer.length;
        this.msgBody[p] = 0x20;
        p ++;
        this.msgBody[p] = 0x4E;
        p ++;
        this.msgBody[p] = 0x00;
    }


    public void setReceivedData(byte[] value)
    {
        this.rxData = value;
    }

    /// <summary>
    /// 状态码
    /// </summary>
    /// <returns></returns>
    public MsgStatusCode getStatusCode()
    {

        return this.statusCode;
    }
    
}
