package com.milerio.API.core;

/**
 * 命令对象基接口
 */
public interface IMessage extends IMessageNotification {


    /**
     * 获取或设置一个值指示发送的数据是否指一个回复
     *
     * @return
     */
    public boolean getIsReturn();

    /**
     * 设置发送的数据是否指一个回复
     *
     * @param isReturn
     */
    public void setIsReturn(boolean isReturn);

    /**
     * 获取或设置发送超时值(ms)
     *
     * @return
     */
    public int getTimeout();

    /**
     * 设置发送超时值(ms)
     *
     * @param timeout
     */
    public void setTimeout(int timeout);

    /**
     * 获取发送的数据
     *
     * @return
     */
    public byte[] getTransmitterData();

    /**
     * 设置发送的数据
     *
     * @param value
     */
    public void setTransmitterData(byte[] value);

    /**
     * 从xml 创建发送的数据
     *
     * @param xml
     * @return 发送的数据
     */
    public byte[] fromXml(String xml);
}
