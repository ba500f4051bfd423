/*
 * Asks for the buffer-mode settings and decodes the reply into a Gate_BufModeInfo.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_BufModeInfo;

public class Reader_BufModeQuery extends BaseMessage {
    public Reader_BufModeQuery() {
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
            return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * Needs at least 4 bytes, otherwise null. Byte 0 is skipped, and only a value of 1 in byte
         * 1 means enabled. Bytes 2 and 3 form a signed big-endian count, so 0x01,0x2C gives 300.
         */
        public final Gate_BufModeInfo getBufMode() {
            Gate_BufModeInfo bufMode = null;
            if (buff.length >= 4) {
                bufMode = new Gate_BufModeInfo();
                bufMode.isEnable = buff[1] == 0x01;
                bufMode.offLineDataCount = (short) ((buff[2] << 8) + (buff[3] & 0xFF));
            }
            return bufMode;
        }
    }
}
