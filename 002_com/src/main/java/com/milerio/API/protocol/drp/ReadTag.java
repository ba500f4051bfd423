/*
 * A drp message for reading tag data. The two-argument constructor sends address and count bytes,
 * and received frames are stored for getUserData.
 */
package com.milerio.API.protocol.drp;

/**
 * com.milerio.API.protocol.drp.ReadTag
 * 读标签数据
 */

public class ReadTag extends BaseMessage
{
	public  ReadTag()
	{
	}
	public  ReadTag(int addr, int sum)
	{
		// Both values are cut to their low 8 bits.
		msgBody = new byte[2];
		msgBody[0] = (byte) addr;
		msgBody[1] = (byte) sum;
	}
	public void setReceivedData(byte[] value)
	{
		rxData = value;
	}

	public byte[] getUserData()
	{
		byte[] userData = new byte[16];
		// Copies the 16 bytes starting at offset 4, so rxData must hold at least 20 bytes or
		// arraycopy throws.
		System.arraycopy(rxData,4,userData,0,16);
		return userData;
	}
}
