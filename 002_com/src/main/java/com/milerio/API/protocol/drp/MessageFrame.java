/*
 * Holds the fields of a drp frame (header, type, optional RS485 address and body) and serializes
 * them in getMsgBuff. It also keeps a table of device error codes.
 */
package com.milerio.API.protocol.drp;

import java.util.HashMap;

public abstract class MessageFrame
{
	protected byte[] msgHeader = new byte[]{(byte) 0xAA};
	protected int msgType;
	protected byte address;
	protected short bodyLength;
	protected byte[] msgBody = new byte[0];
	protected short crc;
	public boolean isRS485;
	/**
	 * Maps one-byte error codes 0x00 to 0x08 to descriptive text, filled once in the static block.
	 */
	public static HashMap<Byte, String> eRROR_DICTIONARY = new HashMap<Byte, String>();

	static
	{

		eRROR_DICTIONARY.put((byte) 0x00, "错误的类型号");
		eRROR_DICTIONARY.put((byte) 0x01, "CRC校验错误");
		eRROR_DICTIONARY.put((byte) 0x02, "错误的MID");
		eRROR_DICTIONARY.put((byte) 0x03, "协议控制字其他错误");
		eRROR_DICTIONARY.put((byte) 0x04, "当前状态无法执行该指令");
		eRROR_DICTIONARY.put((byte) 0x05, "指令队列已满");
		eRROR_DICTIONARY.put((byte) 0x06, "消息参数不完整");
		eRROR_DICTIONARY.put((byte) 0x07, "帧长度超过限制");
		eRROR_DICTIONARY.put((byte) 0x08, "其他错误");
	}

	//region 获取消息的Byte数据  
	public byte[] getMsgBuff()
	{
		// The layout is 0xAA, Len, control code, the address in RS485 mode, then the body, where
		// Len counts the control code, address and body. A 2-byte body without RS485 gives AA 03
		// 91 xx xx. RS485 adds 0x20 to the control code and one to Len.
		int len = 3 + msgBody.length;
		if (isRS485)
			len++;
		byte[] buff = new byte[len];

		int p = 0;
		buff[p] = msgHeader[0];
		p++;
		buff[p] = (byte) (msgBody.length + 1 + (isRS485 ? 1 : 0));//Len-CmdLen
		p++;
		buff[p] = (byte) ((msgType & 0xff) + (isRS485 ? 0x20 : 0));
		p++;
		if (isRS485)
		{
			buff[p] = address;
			p++;
		}
		System.arraycopy(msgBody, 0, buff, p, msgBody.length);
		return buff;
	}
	//endregion

}// class MessageFrame
