package com.milerio.API.protocol.ywg;

public abstract class MessageFrame {
    /**
     * 0x55 starts every frame GreetMessage builds.
     */
    protected byte head = (byte) 0x55;          // 消息头
    protected byte type = (byte) 0x01;          // 类型 0x01
    protected byte version = (byte) 0x20;       // 版本号
    /**
     * Zero unless the class name is registered in MessageType.
     */
    protected int msgType;                      // 消息类型
    protected short msgLength;                  // 消息长度

    protected byte [] msgBody;                  // 消息内容
    protected short crc;                        // 校验码 CRC
}
