package com.milerio.API.protocol.crp;

import java.util.HashMap;

/**
 * @see 消息帧
 */
public abstract class MessageFrame {

    /**
     * @see 消息头
     */
    protected byte msgHeader = (byte) 0xAA;

    /**
     * @see 消息类型
     */
    protected int msgType;

    /**
     * @see RS485地址
     */
    protected byte address;

    /**
     * @see 消息主体内容大小
     */
    protected short bodyLength;

    /**
     * @see 消息主体内容
     */
    protected byte[] msgBody = new byte[0];

    /**
     * @see 校验内容
     */
    protected short crc;

    /**
     * @see 取得命令数据缓冲
     */
    public final byte[] getMsgBuff() {
        // Frame size: header 1 + type 2 + length 2 + body + CRC 2, e.g. 7 bytes for an empty body,
        // or 8 with an RS485 address.
        int len = 1 + 2 + 2 + msgBody.length +	// msgLen
                  2;    							// CRC
        if (this.isRS485)
            len += 1;

        byte[] buff = new byte[len];
        int p = 0;
        // header
        buff[p++] = msgHeader;
        // type
        buff[p++] = (byte) (((msgType & 0xFF00) >> 8) + (this.isRS485 ? 0x20 : 0x00));
        buff[p++] = (byte) (msgType & 0x00FF);
        // address
        if (this.isRS485)
            buff[p++] = address;
        // body length
        buff[p++] = (byte) ((msgBody.length & 0x0000FF00) >> 8);
        buff[p++] = (byte) (msgBody.length & 0x000000FF);

        // body
        System.arraycopy(msgBody, 0, buff, p, msgBody.length);
        p += msgBody.length;

        // checksum
        byte[] data = new byte[len - 3];
        System.arraycopy(buff, 1, data, 0, data.length);
        byte[] crc = Checksum.computeCRC(data, data.length);
        System.arraycopy(crc, 0, buff, p, 2);

        return buff;
    }

    public boolean isRS485;


    public static HashMap<Byte, String> eRROR_DICTIONARY = new HashMap<Byte, String>();

    static {
        // Keys are the error code bytes 0x00-0x08.
        eRROR_DICTIONARY.put((byte) 0x00, "错误的类型号"); // Msg Type
        eRROR_DICTIONARY.put((byte) 0x01, "CRC校验错误"); // Check Sum
        eRROR_DICTIONARY.put((byte) 0x02, "错误的MID"); // Msg ID
        eRROR_DICTIONARY.put((byte) 0x03, "协议控制字其他错误"); // other protocol errors
        eRROR_DICTIONARY.put((byte) 0x04, "当前状态无法执行该指令"); // rfid state error
        eRROR_DICTIONARY.put((byte) 0x05, "指令队列已满"); // command queue is full
        eRROR_DICTIONARY.put((byte) 0x06, "消息参数不完整"); // parameter missed
        eRROR_DICTIONARY.put((byte) 0x07, "帧长度超过限制"); // message too long
        eRROR_DICTIONARY.put((byte) 0x08, "其他错误"); // other errors
    }
}
