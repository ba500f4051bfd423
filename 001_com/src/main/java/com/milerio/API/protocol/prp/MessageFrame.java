/*
 * Holds the fields of an outgoing frame and serialises them in getMsgBuff. The layout is: header,
 * one length byte, four fixed bytes, the type in two little-endian bytes, an optional RS485
 * address, the body, and two CRC bytes. Subclasses set msgType and msgBody. eRROR_DICTIONARY maps
 * one-byte error codes to text.
 */
package com.milerio.API.protocol.prp;

import com.milerio.API.Util;

public abstract class MessageFrame
{   
	protected byte[] msgHeader = new byte[]{ (byte)0x7e, (byte)0x55};
    protected int msgType;
    protected byte address;
    protected short bodyLength;
    protected byte[] msgBody = new byte[0];
    protected short crc;
    public boolean isRS485;
    
    public static java.util.HashMap<Byte, String> eRROR_DICTIONARY = new java.util.HashMap< Byte, String>();

    static
    {
        eRROR_DICTIONARY.put((byte)0, "错误的类型号");
        eRROR_DICTIONARY.put((byte)1, "CRC校验错误");
        eRROR_DICTIONARY.put((byte)2, "错误的MID");
        eRROR_DICTIONARY.put((byte)3, "协议控制字其他错误");
        eRROR_DICTIONARY.put((byte)4, "当前状态无法执行该指令");
        eRROR_DICTIONARY.put((byte)5, "指令队列已满");
        eRROR_DICTIONARY.put((byte)6, "消息参数不完整");
        eRROR_DICTIONARY.put((byte)7, "帧长度超过限制");
        eRROR_DICTIONARY.put((byte)8, "其他错误");
    }


    /// <summary>
    /// 获取数据包
    /// </summary>
    /// <returns></returns>
    public byte[] getMsgBuff()
    {
        // The frame has 11 bytes of framing plus the body, and one more when an address is sent.
        // For example, ReadUID's 1-byte body gives 12 bytes and a length byte of 9.
        int len = 11 + this.msgBody.length;
        if (isRS485) len++;
        byte[] buff = new byte[len];
        int p = 0;
        buff[p] = msgHeader[0];
        p ++;
        buff[p] = msgHeader[1];
        p ++;
        buff[p] = (byte)(len-3);
        p ++;
        buff[p] = (byte)(0);
        p ++;
        buff[p] = (byte)(0);
        p ++;
        buff[p] = (byte)(1);
        p ++;
        buff[p] = (byte)(0);
        p ++;
        // In RS485 mode, 0x20 is added to the low type byte.
        buff[p] = (byte)((msgType & 0xff) + (isRS485?0x20:0)); //MessageType低8位，如是RS485则添加设备地址位
        p ++;
        buff[p] = (byte)((msgType & 0xff00)>>8);//MessageType高8位
        p ++;
        if (isRS485) { buff[p] = address; p ++; }

        System.arraycopy(msgBody, 0, buff, p, msgBody.length);
        p += msgBody.length;

        // The CRC runs from the length byte to the end of the body. p now equals len - 2, so the
        // first two bytes from Util.int32ToBytes fill the last two positions.
        byte[] data = new byte[len-4];
        System.arraycopy(buff, 2, data, 0, data.length);//从长度开始，到数据结束为止
        int crcInt = Checksum.calCrc(data,0,data.length);
        byte[] crc = Util.int32ToBytes(crcInt);
        System.arraycopy(crc, 0, buff,p, 2);
        return buff;
    }


}
