/*
 * Builds a three-byte command that switches one GPO output, and reads back the first byte of the
 * reply as the configuration result.
 */
package com.milerio.API.protocol.grp;

public class Gate_SetLEDGPO extends BaseMessage {

    public Gate_SetLEDGPO(byte addr, byte gpo, boolean isOpen) {
        // The frame address is fixed to 1, while the addr argument travels only as the first body
        // byte.
        this.address = 1;
        this.msgBody = new byte[3];
        this.msgBody[0] = addr;
        this.msgBody[1] = gpo;
        this.msgBody[2] = (byte) (isOpen ? 1 : 0);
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
         * Returns 0 when the reply body is empty.
         */
        public final byte getConfigResult() {
            byte res = 0;
            if (buff.length >= 1)
                res = buff[0];
            return res;
        }
    }
}
