/*
 * Static helpers that read the header of a raw frame: the RS485 flag is bit 0x20 of byte 1, the
 * type is the low five bits of byte 1 with byte 2, and validate checks header, total length and
 * CRC.
 */
package com.milerio.API.protocol.crp;

/**
 * @see 公共接口实现
 */
public class Common {

    /**
     * @see 从消息数据中读取出消息ID
     */
    public static int getMessageID(byte[] recvMsg) {
        int id = -1;
        if (recvMsg.length >= 3)
            id = ((recvMsg[1] & 0x1F) << 8) + (recvMsg[2] & 0xFF);
        if (isRS485(recvMsg))
            id = (id << 8) + recvMsg[3];
        return id;
    }


    /**
     * @see 是否是RS485消息帧
     */
    public static boolean isRS485(byte[] recvMsg) {
        if (recvMsg.length < 2)
            return false;

        return (recvMsg[1] & 0x20) > 0;
    }

    /**
     * @see 消息校验操作
     * <param name="msgbuff">消息数据缓冲</param>
     * <returns>校验状态</returns>
     */
    public static boolean validate(byte[] msgbuff) {
        int p = 0;
        // Header
        if (msgbuff.length >= 1) {
            if (msgbuff[p++] != (byte) 0xAA)
                return false;
        }
        // Type, Address
        if (msgbuff.length >= 3) {
            if ((msgbuff[p] & 0x20) > 0)
                p++;
            p += 2;
        }
        // Body Length
        int len = 0;
        if (msgbuff.length >= p + 2) {
            len = ((msgbuff[p] & 0xFF) << 8) + (msgbuff[p + 1] & 0xFF);
            // The total must equal body plus header, type, optional address, length and CRC bytes:
            // a 2-byte body needs 9 bytes in a plain frame (p = 3) and 10 in an RS485 frame (p =
            // 4).
            if (len + p + 4 != msgbuff.length)
                return false;
        }
        // CheckSum
        if (Checksum.checkCRC(msgbuff) == false)
            return false;

        return true;
    }
}
