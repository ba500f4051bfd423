/*
 * Reads a general write reply: a status byte at payload offset 0 and an EPC copied from offset 2
 * to the end, skipping offset 1.
 */
package com.milerio.API.protocol.ywg;

public class GeneralWrite extends BaseMessage {
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
            return null;
        else
            return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        // 得到Status.
        public final byte getStatus() {
            // An empty payload gives 1 rather than 0.
            byte s = 1;
            if (buff.length >= 1) {
                s = buff[0];
            }
            return s;
        }

        // 得到EPC.
        public final byte[] getEPC() {
            byte[] epc = null;
            if (buff.length >= 2) {
                // A two-byte payload gives an empty EPC; a shorter one gives null.
                epc = new byte[buff.length - 2];
                System.arraycopy(buff, 2, epc, 0, epc.length);
            }
            return epc;
        }
    }
}
