/*
 * Encodes buffer-mode settings into a two-byte command and reads back a one-byte result.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_BufModeInfo;

public class Reader_BufModeConfig extends BaseMessage {
    public Reader_BufModeConfig() {
    }

    public Reader_BufModeConfig(Gate_BufModeInfo bufMode) {
        msgBody = new byte[2];
        // Enabled is sent as 1 and disabled as 2, not 0.
        msgBody[0] = (byte) (bufMode.isEnable ? 0x01 : 0x02);
        // Only whether the count is zero is sent: 0 gives 1, any other count gives 0.
        msgBody[1] = (byte) (bufMode.offLineDataCount == 0 ? 0x01 : 0x00);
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
         * Returns 0 when the reply is empty.
         */
        public final byte getConfigResult() {
            byte res = 0;
            if (buff.length >= 1)
                res = buff[0];
            return res;
        }
    }
}
