/*
 * Reads the GPI input levels from a reply, returning the whole data field as a bit pattern.
 */
package com.milerio.API.protocol.lrp;

/**
 * @Description GPI查询
 */
public class GpiQuery extends BaseMessage {
    /**
     * 获取接收到的数据
     */
    public final GpiQuery.ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null)
            return null;

        return new GpiQuery.ReceivedInfo(data);
    }

    /**
     * @Description 接收到的数据
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * @return GPI电平，对应的bit为1表示高电平；对应的bit为0表示低电平
         */
        public final byte[] getGpiLevels() {
            // Returns the buff field itself, so changes made by the caller are seen by later calls
            // on this object.
            return this.buff;
        }
    }

}
