/*
 * Rebuilds a FrequencyParameter from a reply buffer; getReceivedMessage returns null when msgBody
 * is null.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.entityclass.FrequencyParameter;

/**
 * 查询频率参数指令
 *
 */
public class MsgFrequencyQuery extends BaseMessage {

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        /**
         * Initializes a new instance of the ReceivedInfo class
         *
         * @param buff
         */
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 获取频率参数<br/>
         *
         * @return
         */
        public final FrequencyParameter getFrequencyParam() {
            FrequencyParameter frequencyParam = new FrequencyParameter();
            if (buff.length >= 1) {
                // Only a first byte of exactly 1 sets isAutoSet to true; 0 or any other value sets
                // it to false.
                frequencyParam.isAutoSet = (buff[0] == 1);
            }
            // Every byte after the first is copied unchanged into frequencyList, so 00 05 06 gives
            // the two-byte list 05 06. With one byte or fewer, the list stays as the new
            // FrequencyParameter left it.
            if (buff.length > 1) {
                frequencyParam.frequencyList = new byte[buff.length - 1];
                System.arraycopy(buff, 1, frequencyParam.frequencyList, 0, frequencyParam.frequencyList.length);
            }
            return frequencyParam;
        }
    }
}
