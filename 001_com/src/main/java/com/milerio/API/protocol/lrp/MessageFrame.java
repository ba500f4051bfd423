/*
 * Holds the frame fields that every message shares, with a default head of 0xA0 and a default
 * address of 0x01.
 */
package com.milerio.API.protocol.lrp;

public abstract class MessageFrame {
	protected byte head = (byte) 0xA0;
	protected byte msgLength;
	protected byte address = 0x01;
	protected int msgType;
	protected byte[] msgBody;
	protected byte crc;
}
