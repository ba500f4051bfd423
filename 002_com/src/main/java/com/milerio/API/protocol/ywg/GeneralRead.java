/*
 * Builds a general read request and slices its reply. The reply payload holds an antenna byte at
 * offset 1, then a length-prefixed EPC from offset 2, a length-prefixed TID after it and a
 * length-prefixed user block after that. Each getter walks these prefixes and returns null once a
 * prefix or its bytes run past the end. Any received frame counts as Success.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;

public class GeneralRead extends BaseMessage {

    public GeneralRead() {

    }

    /**
     * The body is four zero bytes, then tidlen, two bytes of useraddr and userlen; a useraddr
     * shorter than two bytes throws ArrayIndexOutOfBoundsException.
     */
    public GeneralRead(byte tidlen, byte[] useraddr, byte userlen) {
        msgBody = new byte[] { 0, 0, 0, 0, tidlen, useraddr[0],
                useraddr[1], userlen };
    }

    public MsgStatusCode getStatusCode() {
        if (rxData == null)
            return MsgStatusCode.Timeout;
        else {
            statusCode = MsgStatusCode.Success;
        }
        return statusCode;
    }

    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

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

        /**
         * Returns 0 for a payload under two bytes; the byte sign-extends, so 0xFF gives -1.
         */
        public final int getAntenna() {
            byte antenna = 0;
            if (buff.length > 1)
                antenna = buff[1];
            return antenna;
        }

        // getEPC
        public final byte[] getEPC() {
            byte[] epc = null;
            if (buff.length > 4) {
                // Example: buff[2] = 4 makes bytes 3-6 the EPC, which needs a payload of at least
                // 7 bytes.
                int len = buff[2] & 0xff;
                if (3 + len <= buff.length) {
                    epc = new byte[len];
                    System.arraycopy(buff, 3, epc, 0, len);
                }
            }
            return epc;
        }

        // getTID
        public final byte[] getTID() {
            byte[] tid = null;
            if (buff.length > 2) {
                int epcLen = buff[2] & 0xff;
                if (buff.length > 3 + epcLen) {
                    // With an EPC length of 4, the TID length sits at offset 7 and its bytes start
                    // at 8.
                    int len = buff[epcLen + 3] & 0xff;
                    if (4 + epcLen + len <= buff.length) {
                        tid = new byte[len];
                        System.arraycopy(buff, 4 + epcLen, tid, 0, len);
                    }
                }
            }
            return tid;
        }

        // getUser
        public final byte[] getUSER() {
            byte[] user = null;
            if (buff.length > 2) {
                int epcLen = buff[2] & 0xff;
                if (buff.length > 3 + epcLen) {
                    int tidLen = buff[epcLen + 3] & 0xff;
                    if (buff.length > 4 + epcLen + tidLen) {
                        // Example: EPC length 4 and TID length 2 put the user length at offset 10
                        // and its data from 11.
                        int len = buff[4 + epcLen + tidLen] & 0xff;
                        if (5 + epcLen + tidLen + len <= buff.length) {
                            user = new byte[len];
                            System.arraycopy(buff, 5 + epcLen + tidLen, user,
                                    0, len);
                        }
                    }
                }
            }
            return user;
        }
    }
}
