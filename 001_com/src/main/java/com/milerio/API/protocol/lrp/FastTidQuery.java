/*
 * Reports whether fast TID is on by comparing the first data byte of the reply with 0x8D.
 */
package com.milerio.API.protocol.lrp;

/**
 * @Description 快速TID盘点查询
 */

public class FastTidQuery extends BaseMessage {
    /**
     * 获取接收到的数据
     */
    public final FastTidQuery.ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null)
            return null;
        return new FastTidQuery.ReceivedInfo(data);
    }

    /**
     * @Description 接收的数据
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * @return 快速TID是否已打开
         */
        public final boolean getIsOpen() {
            boolean isOpen = false;
            if (this.buff.length >= 1) {
                // Only 0x8D means on; any other value, or an empty data field, gives false. The
                // byte cast is needed because the int 141 never equals a signed byte.
                isOpen = (this.buff[0] == (byte) 0x8D) ? true : false;
            }
            return isOpen;
        }
    }
}
