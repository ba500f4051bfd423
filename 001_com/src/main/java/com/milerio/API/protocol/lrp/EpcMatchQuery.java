/*
 * Reads the current EPC match setting from a reply. Data byte 0 is the status, and the EPC is
 * every byte from index 2 on, the same offsets at which EpcMatchConfig places the mode and the
 * EPC.
 */
package com.milerio.API.protocol.lrp;

public class EpcMatchQuery extends BaseMessage {

    @Override
    public final EpcMatchQuery.ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null)
            return null;
        return new EpcMatchQuery.ReceivedInfo(data);
    }

    /**
     * @Description 接收的数据
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * @return 当前EPC匹配状态
         */
        public final byte getStatus() {
            // An empty data field returns 1.
            byte status = 1;
            if (this.buff.length >= 1) {
                status = this.buff[0];
            }
            return status;
        }

        /**
         * @return 匹配表中的EPC
         */
        public final byte[] getEPC() {
            byte[] res = null;
            // Byte 1 is skipped and the EPC is whatever follows it, so 14 data bytes give a
            // 12-byte EPC. Exactly 2 bytes give an empty array and fewer give null.
            if (this.buff.length >= 2) {
                res = new byte[this.buff.length - 2];
                System.arraycopy(this.buff, 2, res, 0, res.length);
            }
            return res;
        }

    }
}
