/*
 * Decodes a cell-trigger indication into an antenna byte and two lists of cell numbers, one for
 * put events and one for get events. Each list comes from a pair of bitmask bytes, where the first
 * byte covers cells 9 to 16 and the second covers cells 1 to 8.
 */
package com.milerio.API.protocol.grp;

import java.util.ArrayList;
import java.util.List;

public class Reader_CellTriggerInd extends BaseMessage {

    public Reader_CellTriggerInd() {

    }

    @Override
    public ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
            return null;
        return new ReceivedInfo(data);
    }

    /**
     * This inner class is not static, so it can only be built with an enclosing
     * Reader_CellTriggerInd instance.
     */
    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * Returns 0 when the payload is empty.
         */
        public byte AntNum() {
            byte Antr = 0;
            if (buff.length >= 1) {
                Antr = this.buff[0];
            }
            return Antr;
        }

        /**
         * Bit i of byte 1 adds cell i+9 and bit i of byte 2 adds cell i+1, interleaved within each
         * i rather than sorted; for example, 0x01 and 0x81 give [9, 1, 8]. Sign extension from the
         * shift doesn't affect bits 0 to 7, and fewer than 3 bytes gives an empty list.
         */
        public List<Integer> PutInd() {
            List<Integer> putlist = new ArrayList<>();

            if (buff.length >= 3) {
                for (int i = 0; i < 8; i++) {
                    if (((buff[1] >> i) & 1) == 1) {
                        putlist.add(i + 9);
                    }
                    if (((buff[2] >> i) & 1) == 1) {
                        putlist.add(i + 1);
                    }
                }
            }
            return putlist;
        }

        /**
         * Uses the same bit mapping on bytes 3 and 4, and returns an empty list when there are
         * fewer than 5 bytes.
         */
        public List<Integer> GetInd() {
            List<Integer> getlist = new ArrayList<>();
            if (buff.length >= 5) {
                for (int i = 0; i < 8; i++) {
                    if (((buff[3] >> i) & 1) == 1) {
                        getlist.add(i + 9);
                    }
                    if (((buff[4] >> i) & 1) == 1) {
                        getlist.add(i + 1);
                    }
                }
            }
            return getlist;
        }
    }
}
