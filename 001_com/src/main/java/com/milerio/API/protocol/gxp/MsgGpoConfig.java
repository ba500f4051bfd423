/*
 * Encodes GPO output levels as port/level byte pairs and turns the one-byte reply into a status
 * code. getStatusCode reports Timeout while rxData is null. Otherwise it reads the first reply
 * byte through getReceivedMessage: zero means Success and anything else means Failed.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;

import java.util.HashMap;
import java.util.Set;

public class MsgGpoConfig extends BaseMessage {

    public MsgGpoConfig() {
    }

    /**
     * 带参数构造函数
     *
     * @param gpioParam GPIO参数,key:端口号,value:端口电平状态
     */
    public MsgGpoConfig(HashMap<Byte, Byte> gpioParam) {
        int p = 0;
        // Each map entry takes two bytes; for example, {1→1, 2→0} gives a four-byte body. Pairs
        // follow the HashMap's key iteration order, not insertion order, and an empty map gives an
        // empty body.
        msgBody = new byte[gpioParam.size() * 2];
        Set<Byte> bytes = gpioParam.keySet();
        for (Byte k : bytes) {
            msgBody[p] = k;
            p++;
            msgBody[p] = gpioParam.get(k);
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
            // A body shorter than one byte also reads as 0, which getStatusCode treats as Success.
            byte res = 0;
            if (buff.length >= 1) {
                res = buff[0];
            }
            return res;
        }
    }
}
