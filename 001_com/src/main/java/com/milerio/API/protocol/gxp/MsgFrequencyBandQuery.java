/*
 * Decodes the reader's working region from the first byte of a reply buffer; getReceivedMessage
 * returns null when msgBody is null and otherwise a fresh ReceivedInfo over it.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.entityclass.FrequencyArea;

/**
 * 查询读写器工作地区指令
 *
 */
public class MsgFrequencyBandQuery extends BaseMessage {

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
         * 获取读写器工作地区<br/>
         * <strong>0x00：</strong> CN1 <br/>
         * <strong>0x01：</strong> CN2 <br/>
         * <strong>0x02：</strong> CN3 <br/>
         * <strong>0x03：</strong> FCC <br/>
         * <strong>0x04：</strong> ETSI
         *
         * @return
         */
        public final FrequencyArea getFrequencyBand() {
            // FCC is the fallback for an empty buffer and for any code outside 0 to 4, the same
            // code MsgFrequencyBandConfig sends for unlisted regions.
            FrequencyArea fb = FrequencyArea.FCC;
            // Only buff[0] is read; any further bytes are ignored.
            if (buff.length >= 1) {
                // The switch compares signed bytes, so codes of 0x80 and above arrive negative and
                // also fall through to FCC.
                switch (buff[0]) {
                    case 0: {
                        fb = FrequencyArea.CN1;
                        break;
                    }
                    case 1: {
                        fb = FrequencyArea.CN2;
                        break;
                    }
                    case 2: {
                        fb = FrequencyArea.CN3;
                        break;
                    }
                    case 3: {
                        fb = FrequencyArea.FCC;
                        break;
                    }
                    case 4: {
                        fb = FrequencyArea.ETSI;
                        break;
                    }
                }
            }
            return fb;
        }
    }
}
