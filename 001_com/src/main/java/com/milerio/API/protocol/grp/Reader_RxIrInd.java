/*
 * Decodes an infrared indication reply into an antenna number and an IR port taken from its first
 * two bytes.
 */
package com.milerio.API.protocol.grp;

public class Reader_RxIrInd extends BaseMessage {
    public ReceivedInfo ReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    /**
     * This is a non-static inner class, so it can only be created through an enclosing
     * Reader_RxIrInd. Both fields stay 0 when fewer than two bytes arrive.
     */
    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        int antnum;
        int irPort;

        public ReceivedInfo(byte[] msgdata) {
            super(msgdata);

            if (this.buff.length >= 2) {
                // The bytes are stored without masking, so 0xFF reads as -1.
                antnum = buff[0];
                irPort = buff[1];
            }
        }

        public int  AntNum() {
            return this.antnum;
        }

        public int IrPort() {
            return this.irPort;
        }
    }
}
