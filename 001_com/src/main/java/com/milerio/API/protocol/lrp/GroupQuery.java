/*
 * Sends a group query and reads the group number from the first data byte of the reply.
 */
package com.milerio.API.protocol.lrp;

/**
 * @Description 读取组别
 */
public class GroupQuery extends BaseMessage {
    /**
     * 获取接收到的数据
     */
    public final GroupQuery.ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null)
            return null;

        return new GroupQuery.ReceivedInfo(data);
    }

    /**
     * @Description 接收到的数据
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

       public final byte getGroup() {
            // getReceivedMessage builds this only when the data field has at least one byte, so
            // index 0 exists on that path.
            return this.buff[0];
        }
    }
}
