/*
 * Read interface for data parsed from a device: received bytes, message ID, status code, error
 * text and type, plus copying and XML output. IMessage extends it for outgoing commands, and
 * BaseReader passes instances to its handlers.
 */
package com.milerio.API.core;

import com.milerio.API.MsgStatusCode;

/**
 * 返回对象基接口
 */
public interface IMessageNotification {

    /**
     * 获取或设置从设备接收到的Message对象里面的接收数据块
     */
    public byte[] getReceivedData();

    /**
     * 获取或设置从设备接收到的Message对象里面的接收数据块
     */
    public void setReceivedData(byte[] value);

    /**
     * 获取返回数据在当先ID
     */
    public int getMessageID();

    /**
     * 获取或设置写入操作是否执行成功
     */
    public MsgStatusCode getStatusCode();

    /**
     * 获取或设置写入操作是否执行成功
     */
    public void setStatusCode(MsgStatusCode value);

    /**
     * 获取标签读取的错误码,如果没有则返回空
     *
     * @return
     */
    public String getErrInfo();

    /**
     * 获取一个值，指示 Message 的类型
     */
    public String getMessageType();

    public IMessageNotification clone();

    /**
     * 将数据序列化成XML
     *
     * @return String
     */
    public String toXml();
}
