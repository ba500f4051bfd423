/*
 * Holds the fields of one protocol frame and serializes them. GetMsgBuff lays out the header,
 * version 0x00 0x01, the type with its RS485 flag, an optional address, a two-byte body length,
 * the body and a two-byte CRC. Subclasses set msgType and msgBody, and the static header and
 * minimum length are shared with the decoder.
 */
package com.milerio.API.protocol.gxp;

import java.util.HashMap;

/** 消息头和消息. */
public abstract class MessageFrame {
	
	/**
	 * Gets the header.
	 *
	 * @return the header
	 */
	public static byte getMsgHeader() {
		return msgHeader;
	}
	
	/**
	 * Gets the msg min len.
	 *
	 * @return the msg min len
	 */
	public static byte getMsgMinLen() {
		return msgMinLen;
	}

	/**
	 * 消息头
	 */
	protected static byte msgHeader = 0x5a;

	/**
	 * 最小消息长度
	 */
	protected static byte msgMinLen = 9;

	/**
	 * 消息类型
	 */
	protected int msgType;

	/**
	 * 设备标识号(485)
	 */
	protected byte address;

	/**
	 * 消息体长度
	 */
	protected short bodyLength;

	/**
	 * 逻辑部分(消息内容)
	 */
	protected byte[] msgBody = null;

	/**
	 * 校验和(CRC)
	 */
	protected short crc;

	/**
	 * 是否485.
	 */
	public boolean IsRS485;

	/**
	 * 获取消息字节数组.
	 *
	 * @return the msg buff
	 */
	public final byte[] GetMsgBuff()
	{
		// A null body becomes an empty one and stays stored, which gives the 9-byte minimum frame.
		if (msgBody == null)
			msgBody = new byte[0];
		
		int len = 9 + msgBody.length;
		if (IsRS485)
			len++;

		byte[] buff = new byte[len];

		int p = 0;
		buff[p] = msgHeader;
		p++;
		buff[p] = 0x00;
		p++;
		buff[p] = 0x01;
		p++;
		// Bit 0x20 of byte 3 marks RS485; for example type 0x1200 gives 0x12, or 0x32 with RS485.
		buff[p] = (byte) (((msgType & 0xff00) >> 8) + (IsRS485 ? 0x20 : 0x00));
		p++;
		buff[p] = (byte) (msgType & 0xff);
		p++;

		if (IsRS485) {
			buff[p] = address;
			p++;
		}

		buff[p] = (byte) ((msgBody.length & 0xff00) >> 8);
		p++;
		buff[p] = (byte) (msgBody.length & 0xff);
		p++;

		System.arraycopy(msgBody, 0, buff, p, msgBody.length);
		p += msgBody.length;

		short usCRC;
		// The CRC covers everything after the header and before the CRC bytes: len minus 3 bytes,
		// which is 6 for an empty non-RS485 frame.
		byte[] data = new byte[len - 3];
		System.arraycopy(buff, 1, data, 0, data.length);

		usCRC = Checksum.CRC_XModem( data);

		buff[p] = (byte) (usCRC >> 8 & 0xff);
		p++;
		buff[p] = (byte) (usCRC & 0xff);

		return buff;
	}

	/**
	 * 错误码表
	 */
	public static HashMap<Byte, String> ERROR_DICTIONARY = new HashMap<Byte, String>();

	static {
		ERROR_DICTIONARY.put((byte) 0x000,
				"错误的类型号");
		ERROR_DICTIONARY.put((byte) 0x001, "CRC校验错误");
		ERROR_DICTIONARY.put((byte) 0x002, "错误的MID");
		ERROR_DICTIONARY.put((byte) 0x003, "协议控制字其他错误");
		ERROR_DICTIONARY.put((byte) 0x004,
				"当前状态无法执行该指令");
		ERROR_DICTIONARY.put((byte) 0x005,
				"指令队列已满");
		ERROR_DICTIONARY.put((byte) 0x006, "消息参数不完整");
		ERROR_DICTIONARY.put((byte) 0x007, "帧长度超过限制");
		ERROR_DICTIONARY.put((byte) 0x008, "其他错误");
	}
}
