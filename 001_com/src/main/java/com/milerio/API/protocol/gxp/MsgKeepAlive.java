/*
 * A heartbeat message whose optional body is a four-byte big-endian serial number; ReceivedInfo
 * decodes it back to an int.
 */
package com.milerio.API.protocol.gxp;

public class MsgKeepAlive extends BaseMessage {

    public MsgKeepAlive() {
    }

    /**
     * KeepAlive心跳包，带心跳序号
     *
     * @param msgSerialNumber 心跳序号
     */
    public MsgKeepAlive(int msgSerialNumber) {
        msgBody = new byte[4];
        // The serial is written high byte first; for example, 258 encodes as 00 00 01 02.
        msgBody[0] = (byte) (msgSerialNumber >> 24);
        msgBody[1] = (byte) (msgSerialNumber >> 16 & 0xFF);
        msgBody[2] = (byte) (msgSerialNumber >> 8 & 0xFF);
        msgBody[3] = (byte) (msgSerialNumber & 0xFF);
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final int getMsgSerialNumber() {
            int n = 0;
            if (buff.length >= 4) {
                // Shifting the unmasked first byte by 24 pushes its sign extension out, so
                // negative serials decode correctly. A body under four bytes yields 0.
                n = (buff[0] << 24) + ((buff[1] & 0xFF) << 16) + ((buff[2] & 0xFF) << 8) + (buff[3] & 0xFF);
            }
            return n;
        }
    }

}
