/*
 * Builds a tag kill command and maps the one-byte reply to a status code. The body holds an
 * antenna byte, the kill password at offsets 1 to 4, then an optional type-1 selection field. The
 * second constructor appends a type-2 antenna field. getStatusCode returns Timeout without rxData;
 * otherwise it returns Success only when getKillResult reads zero.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;

public class MsgKillTag extends BaseMessage {

    public MsgKillTag() {
    }

    public MsgKillTag(KillTagParameter param) {
        int p = 0;
        // The base length is 5, so KillPassword must be at most four bytes. A selection adds a
        // type byte, two length bytes and its data; for example, a 12-byte selection gives 5 + 3 +
        // 12 = 20.
        int len = 5;
        if (param.SelectTagParameter != null) {
            len += 3 + param.SelectTagParameter.length;
        }
        msgBody = new byte[len];
        msgBody[0] = param.Antenna;
        System.arraycopy(param.KillPassword, 0, msgBody, 1, param.KillPassword.length);
        p = 5;
        if (param.SelectTagParameter != null) {
            // Field type 1 marks the selection, and its length follows as a big-endian 16-bit
            // value.
            msgBody[p] = 1;
            p++;
            msgBody[p] = (byte) ((param.SelectTagParameter.length >> 8) & 0xFF);
            p++;
            msgBody[p] = (byte) (param.SelectTagParameter.length & 0xFF);
            p++;
            System.arraycopy(param.SelectTagParameter, 0, msgBody, p, param.SelectTagParameter.length);
            p += param.SelectTagParameter.length;
        }
    }

    public MsgKillTag(KillTagParameter param, short exAnts) {
        int p = 0;
        // This form is three bytes longer to hold the type-2 field; for example, a 12-byte
        // selection gives 8 + 15 = 23 bytes.
        int len = 8;
        if (param.SelectTagParameter != null) {
            len += 3 + param.SelectTagParameter.length;
        }
        msgBody = new byte[len];
        msgBody[0] = param.Antenna;
        System.arraycopy(param.KillPassword, 0, msgBody, 1, param.KillPassword.length);
        p = 5;
        if (param.SelectTagParameter != null) {
            msgBody[p] = 1;
            p++;
            msgBody[p] = (byte) ((param.SelectTagParameter.length >> 8) & 0xFF);
            p++;
            msgBody[p] = (byte) (param.SelectTagParameter.length & 0xFF);
            p++;
            System.arraycopy(param.SelectTagParameter, 0, msgBody, p, param.SelectTagParameter.length);
            p += param.SelectTagParameter.length;
        }
        // Type 2 and the big-endian exAnts short are written at the current offset, so they follow
        // the selection when one is present.
        msgBody[p++] = 2;
        msgBody[p++] = (byte) (exAnts >> 8 & 0xFF);
        msgBody[p] = (byte) (exAnts & 0xFF);
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (rxData == null) return MsgStatusCode.Timeout;
        if (getReceivedMessage().getKillResult() == 0) {
            statusCode = MsgStatusCode.Success;
        } else {
            statusCode = MsgStatusCode.Failed;
        }
        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final byte getKillResult() {
            // An empty reply reads as 0, which getStatusCode reports as Success.
            byte res = 0;
            if (buff.length >= 1) {
                res = buff[0];
            }
            return res;
        }
    }
}
