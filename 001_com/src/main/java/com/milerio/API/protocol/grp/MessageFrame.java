package com.milerio.API.protocol.grp;

/**
 * Field layout of one frame. Head 0xEA and address 1 are defaults for subclasses that do not set
 * them.
 */
public abstract class MessageFrame {
    //Message head
    protected byte head = (byte) 0xEA;

    //Message body length
    protected short msgLength;

    //Reader Address
    protected byte address = (byte) 0x01;

    //Message type
    protected int msgType;

    //Message body
    protected byte[] msgBody;

    //Cyclic Redundancy Code
    protected byte crc;
}
