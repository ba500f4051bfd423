/*
 * Encodes per-antenna power settings as antenna/power byte pairs and maps the one-byte reply to a
 * status. The result is Timeout without rxData, Success when the first byte is 0, and Failed
 * otherwise.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;

import java.util.HashMap;

public class MsgPowerConfig extends BaseMessage {

    public MsgPowerConfig() {
    }

    /**
     * 构造函数,可一次设置出所有天线的功率
     *
     * @param powerList HashMap集合,key:天线号,value:功率(单位dBm)
     */
    public MsgPowerConfig(HashMap<Byte, Byte> powerList) {
        int p = 0;
        // Each entry takes two bytes, in HashMap key order; for example, {1→30, 2→25} gives four
        // bytes. Iterating with a primitive byte unboxes each key.
        msgBody = new byte[powerList.size() * 2];
        for (byte key : powerList.keySet()) {
            msgBody[p] = key;
            p++;
            // A null power value throws a NullPointerException when it is unboxed.
            msgBody[p] = powerList.get(key);
            p++;
        }
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (rxData == null) return MsgStatusCode.Timeout;
        if (getReceivedMessage().getConfigResult() == 0) {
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

        public final byte getConfigResult() {
            // An empty reply reads as 0, which getStatusCode reports as Success.
            byte res = 0;
            if (buff.length >= 1) {
                res = buff[0];
            }
            return res;
        }
    }
}
