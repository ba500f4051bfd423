/*
 * Builds the request body for a tag lock command and reads a success flag and an error byte from
 * the reply. The constructor writes, in order, the access password, a five-byte filter header with
 * optional filter data, and three bytes of lock data formed from the chosen memory area and lock
 * type. getStatusCode returns Timeout while rxData is null, and otherwise Success or Failed from
 * getResult.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;

public class MsgLockTag extends BaseMessage {
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * True only when the first byte is exactly 1; an empty buffer gives false.
         */
        public final boolean getResult() {
            boolean res = false;
            if (buff.length >= 1)
                res = buff[0] == 1;
            return res;
        }

        /**
         * Returns the second byte, or 0 when the buffer has fewer than two bytes.
         */
        public final byte getErrflag() {
            byte res = 0;
            if (buff.length >= 2)
                res = buff[1];
            return res;
        }
    }

    public MsgLockTag(LockTagParameter param) {
        // The twelve fixed bytes cover the five filter-header bytes and the three lock-data bytes,
        // which leaves four for the access password; filter data adds its own length.
        int len = 12;
        if (param.TagFilterParame != null && param.TagFilterParame.filterData != null)
            len += param.TagFilterParame.filterData.length;

        int p = 0;
        msgBody = new byte[len];
        System.arraycopy(param.AccessPassword, 0, msgBody, p, param.AccessPassword.length);
        p += param.AccessPassword.length;
        // Without a filter the five header bytes are skipped and stay zero from array creation.
        // Pointer and length are written big-endian, so ptr 32 becomes 0x00 0x20.
        if (param.TagFilterParame != null) {
            msgBody[p++] = (byte) param.TagFilterParame.MB.getValue();
            msgBody[p++] = (byte) (param.TagFilterParame.ptr >> 8);
            msgBody[p++] = (byte) (param.TagFilterParame.ptr & 0xff);
            msgBody[p++] = (byte) (param.TagFilterParame.length >> 8);
            msgBody[p++] = (byte) (param.TagFilterParame.length & 0xff);
            if (param.TagFilterParame.filterData != null) {
                System.arraycopy(param.TagFilterParame.filterData, 0, msgBody, p, param.TagFilterParame.filterData.length);
                p += param.TagFilterParame.filterData.length;
            }
        } else
            p += 5;

        int ld = 0;
        byte lt = 0;
        // Lock type codes are UnLock 0, PermanentUnLock 1, Lock 2 and PermanentLock 3; an
        // unmatched value leaves 0.
        switch (param.lockType) {
            case UnLock:
                lt = 0;
                break;
            case Lock:
                lt = 2;
                break;
            case PermanentUnLock:
                lt = 1;
                break;
            case PermanentLock:
                lt = 3;
                break;
        }
        // mask bits select the memory area, action bits hold the lock type
        switch (param.lockMemory) {
            // Each mask (0xC0000, 0x30000, 0xC000, 0x3000, 0xC00) sits ten bits above its two-bit
            // action field. For EPC with Lock, ld = 49152 + (2 << 4) = 0xC020, sent as 0x00 0xC0
            // 0x20. An unmatched area leaves ld at 0.
            case KillPassword:
                ld += 786432;
                ld += lt << 8;
                break;
            case AccessPassword:
                ld += 196608;
                ld += lt << 6;
                break;
            case EPC:
                ld += 49152;
                ld += lt << 4;
                break;
            case TID:
                ld += 12288;
                ld += lt << 2;
                break;
            case User:
                ld += 3072;
                ld += lt;
                break;

        }
        // lock data occupies the last 3 bytes
        msgBody[p++] = (byte) (ld >> 16);
        msgBody[p++] = (byte) (ld >> 8);
        msgBody[p++] = (byte) (ld & 0xff);
    }

    @Override
    public MsgStatusCode getStatusCode() {
        // The Timeout branch returns without assigning statusCode; only a received reply updates
        // it.
        if (rxData == null)
            return MsgStatusCode.Timeout;
        if (getReceivedMessage().getResult())
            statusCode = MsgStatusCode.Success;
        else
            statusCode = MsgStatusCode.Failed;
        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        // Wraps msgBody in a new ReceivedInfo on every call, and returns null when msgBody is
        // unset.
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }
}
