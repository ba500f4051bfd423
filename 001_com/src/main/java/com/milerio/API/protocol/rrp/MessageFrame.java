package com.milerio.API.protocol.rrp;

/**
 * Represents the frame format of the RRP standard protocol message class
 */
public abstract class MessageFrame {

    /**
     * Message header:0xA5/0x5A
     */
    protected byte[] msgHeader = new byte[]{(byte) 0xA5, (byte) 0x5A};
    /**
     * 消息长度。整帧的字节数
     */
    protected short msgLength;
    /**
     * 消息类型
     */
    protected byte msgType;
    /**
     * The message body, which varies with the message type
     */
    protected byte[] msgBody = new byte[0];
    /**
     * Check CRC
     */
    protected byte crc;
    /**
     * The end of the message, 0x0D/0x0A indicates that the message ends.
     */
    protected byte[] msgEnd = new byte[]{(byte) 0x0D, (byte) 0x0A};

    /**
     * The layout is A5 5A, a 2-byte length with the high byte first, the type, the body, the
     * checksum, then 0D 0A. That is 8 bytes plus the body, so a 3-byte body gives length 00 0B.
     */
    public final byte[] GetMsgBuff() {
        // Construction message
        msgLength = (short) (8 + msgBody.length);
        // The length is a short, so a body of more than 32759 bytes wraps to a negative size.
        byte[] buff = new byte[msgLength];
        int p = 0;
        System.arraycopy(msgHeader, 0, buff, 0, 2);
        p += 2;
        buff[p] = (byte) (msgLength >> 8);
        p++;
        buff[p] = (byte) (msgLength & 0xFF);
        p++;
        buff[p] = msgType;
        p++;
        System.arraycopy(msgBody, 0, buff, p, msgBody.length);
        p += msgBody.length;
        // The checksum is computed before being written and covers the length through the end of
        // the body.
        crc = Checksum.ComputeCRC(buff, buff.length - 3);
        buff[p] = crc;
        p++;
        System.arraycopy(msgEnd, 0, buff, p, 2);
        return buff;
    }

}
