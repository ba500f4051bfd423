/*
 * Holds a keep-alive serial number as a four-byte big-endian body, the same layout as
 * MsgKeepAlive, and decodes it back from the received body.
 */
package com.milerio.API.protocol.crp;

public class MsgRxdKeepAlive extends BaseMessage {
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 保活信息的序列号，等于发送消息时的序列号
         * <p> Get response message serial number. Serial number must be defined before send message. </p>
         */
        public final int getMsgSerialNumber() {
            int n = 0;
            // A body shorter than four bytes yields 0. Bytes FF FF FF FF give -1, because the top
            // byte shifted by 24 lands in the int sign bit.
            if (this.buff.length >= 4) {
                n = ((this.buff[0] & 0xFF) << 24) + ((this.buff[1] & 0xFF) << 16) + ((this.buff[2] & 0xFF) << 8) + (this.buff[3] & 0xFF);
            }
            return n;
        }
    }

    public MsgRxdKeepAlive() {

    }

    public MsgRxdKeepAlive(int msgSerialNumber) {
        this.msgBody = new byte[4];
        // The top byte is not masked, but the byte cast drops the sign-extended bits, so negative
        // serials round-trip; for example, -1 encodes as FF FF FF FF.
        this.msgBody[0] = (byte)(msgSerialNumber >> 24);
        this.msgBody[1] = (byte)((msgSerialNumber>>16)&0xFF);
        this.msgBody[2] = (byte)((msgSerialNumber>>8)&0xFF);
        this.msgBody[3] = (byte)(msgSerialNumber&0xFF);
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (this.msgBody == null)
            return null;
        return new ReceivedInfo(this.msgBody);
    }
}
