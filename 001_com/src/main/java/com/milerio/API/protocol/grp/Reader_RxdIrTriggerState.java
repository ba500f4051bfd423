/*
 * Decodes an infrared trigger notification into a map from channel number 1–8 to whether that
 * channel reports the value 1. Each of the first eight reply bytes maps to exactly one channel, in
 * order.
 */
package com.milerio.API.protocol.grp;

import java.util.HashMap;

/**
 * 接收读写器红外触发状态
 */
public class Reader_RxdIrTriggerState extends BaseMessageNotification {

    /**
     * 接收读写器红外触发状态构造函数
     */
    public Reader_RxdIrTriggerState() {

    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] msgdata) {
            super(msgdata);
        }

        /**
         * 获取读写器红外接入状态
         *
         * @return Map<Byte, Boolean> 所有红外通道接入的集合
         */
        public final HashMap<Byte, Boolean> getIrState() {
            HashMap<Byte, Boolean> Ret = null;
            // Fewer than eight bytes gives null, and bytes past the eighth are ignored. Any value
            // other than 1, such as 2 or 0xFF, maps to false. The keys are Byte values, so a
            // lookup with an int literal autoboxes to Integer and finds nothing.
            if (this.buff.length >= 8) {
                Ret = new HashMap<Byte, Boolean>();

                Ret.put((byte) 0x01, (this.buff[0] == 1));
                Ret.put((byte) 0x02, (this.buff[1] == 1));
                Ret.put((byte) 0x03, (this.buff[2] == 1));
                Ret.put((byte) 0x04, (this.buff[3] == 1));
                Ret.put((byte) 0x05, (this.buff[4] == 1));
                Ret.put((byte) 0x06, (this.buff[5] == 1));
                Ret.put((byte) 0x07, (this.buff[6] == 1));
                Ret.put((byte) 0x08, (this.buff[7] == 1));
            }

            return Ret;
        }
    }
}
