package com.milerio.API.protocol.rrp;

/**
 * Represents the standard RRP protocol common class
 */
public class Common {
    /**
     * Whether the set of messages from RS485 devices.
     * @param recvMsg A set of message.
     * @return Whether the set of messages from RS485 devices.
     */
    public static boolean IsRS485(byte[] recvMsg){
        // Messages shorter than 2 bytes are treated as not RS485.
        if (recvMsg.length < 2) {
            return false;
        }
        return (recvMsg[1] & 0x0020) > 0;
    }

    /**
     * Verify the validity of the message: header, terminator, length and checksum.
     * @param msgBuff A set of messages.
     * @return Whether the collection of messages is legal.
     */
    public static boolean ValidateMessage(byte[] msgBuff) {
        // The buffer must be longer than 8 bytes, so a frame with an empty body fails here. It
        // also needs the A5 5A header, the 0D 0A end, a declared length equal to the array length,
        // and a matching checksum.
        if (msgBuff != null && msgBuff.length > 8) {
            if (msgBuff[0] != (byte) 0xA5 || msgBuff[1] != 0x5A) {
                return false;
            }
            if (msgBuff[msgBuff.length - 2] != 0x0D || msgBuff[msgBuff.length - 1] != 0x0A) {
                return false;
            }
            if ((((msgBuff[2] & 0xFF) << 8) + (msgBuff[3] & 0xFF)) != msgBuff.length) {
                return false;
            }
            return Checksum.CheckCRC(msgBuff);
        }
        return false;
    }
}
