/*
 * Wraps a reply whose first byte is returned by Forward and whose second byte is returned by
 * BackWord; both index the body directly, and a missing body yields null.
 */
package com.milerio.API.protocol.crp;

public class MsgSWRQuery extends BaseMessage {

    @Override
    public ReceivedInfo getReceivedMessage() {
        if (msgBody == null) return null;
        return new ReceivedInfo(msgBody);
    }

    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public byte Forward() {
            return buff[0];
        }

        public byte BackWord() {
            return buff[1];
        }
    }
}
