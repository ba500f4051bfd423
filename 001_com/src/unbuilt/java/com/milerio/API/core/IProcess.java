/*
 * Protocol contract: splits raw bytes into complete frames, supplies the connect and disconnect
 * handshake messages, and decodes frames into notifications and message IDs.
 */
package com.milerio.API.core;

import java.util.ArrayList;

public interface IProcess {    // 从字节流中，分析获取完整的一个消息数据
    public ArrayList<byte[]> parse(byte[] buff);    // 获取一个消息，由实现类根据具体的协议进行构造，连接时的握手校验使用的消息
    public IMessage getConnectMessage();    // 获取一个消息，由实现类根据具体的协议进行构造，断开连接时的握手校验使用的消息
    public IMessage getDisconnectMessage();    // 从收到的字节序列中，解析消息通知
    public IMessageNotification parseMessageNotification(byte[] data);    // 从收到的完整的字节序列中，获取对应的消息ID
    public int getMessageID(byte[] buffer);}
