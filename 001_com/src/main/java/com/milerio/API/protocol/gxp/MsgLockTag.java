/*
 * Builds a tag lock command and maps the reply to a status code. The body starts with antenna,
 * lock memory and lock type bytes. Optional type-tagged fields follow: a selection (1) and an
 * access password (2). The second constructor also adds an antenna bitmap (3). getStatusCode
 * returns Timeout with no rxData; otherwise it reads the first reply byte through
 * MsgWriteTag.ReceivedInfo, giving Success on zero and Failed otherwise.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;

public class MsgLockTag extends BaseMessage {

    public MsgLockTag() {
    }

    public MsgLockTag(LockTagParameter param) {
        int p = 0;
        // The base is three fixed bytes. A selection adds 3 plus its length, and the password adds
        // 5: a type byte and four bytes.
        int len = 3;
        if (param.SelectTagParameter != null) {
            len += 3 + param.SelectTagParameter.length;
        }
        // The five reserved bytes assume a four-byte AccessPassword, but the copy below writes the
        // array's actual length.
        if (param.AccessPassword != null) {
            len += 5;
        }
        msgBody = new byte[len];
        msgBody[0] = param.Antenna;
        msgBody[1] = (byte) param.lockMemory.getValue();
        msgBody[2] = (byte) param.lockType.getValue();
        p = 3;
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
        if (param.AccessPassword != null) {
            // Type 2 carries no length prefix, unlike the selection field.
            msgBody[p] = 2;
            p++;
            System.arraycopy(param.AccessPassword, 0, msgBody, p, param.AccessPassword.length);
            p += param.AccessPassword.length;
        }
    }

    /**
     * 锁定标签，参数exAnts天线位映射表
     *
     * @param param  参数
     * @param exAnts 天线位映射表
     */
    public MsgLockTag(LockTagParameter param, short exAnts) {
        int p = 0;
        // Three header bytes plus the three-byte antenna field. For example, a 12-byte selection
        // and a password give 6 + 15 + 5 = 26 bytes.
        int len = 6;
        if (param.SelectTagParameter != null) {
            len += 3 + param.SelectTagParameter.length;
        }
        if (param.AccessPassword != null) {
            len += 5;
        }
        msgBody = new byte[len];
        msgBody[0] = param.Antenna;
        msgBody[1] = (byte) param.lockMemory.getValue();
        msgBody[2] = (byte) param.lockType.getValue();
        p = 3;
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
        if (param.AccessPassword != null) {
            msgBody[p] = 2;
            p++;
            System.arraycopy(param.AccessPassword, 0, msgBody, p, param.AccessPassword.length);
            p += param.AccessPassword.length;
        }
        // Type 3 and the big-endian exAnts value are always written last, after any optional
        // fields.
        msgBody[p++] = 3;
        msgBody[p++] = (byte) (exAnts >> 8 & 0xFF);
        msgBody[p] = (byte) (exAnts & 0xFF);
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (rxData == null) return MsgStatusCode.Timeout;
        if (getReceivedMessage().getWriteResult() == 0) {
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
    public final MsgWriteTag.ReceivedInfo getReceivedMessage() {
        if (msgBody == null) return null;
        return new MsgWriteTag.ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final byte getLockResult() {
            // An empty body reads as 0.
            byte res = 0;
            if (buff.length >= 1) {
                res = buff[0];
            }
            return res;
        }
    }
}
