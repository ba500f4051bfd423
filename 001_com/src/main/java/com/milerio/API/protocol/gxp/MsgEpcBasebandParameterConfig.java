/*
 * Writes ISO 18000-6C baseband parameters as key/value byte pairs and maps the reply's first byte
 * to Success or Failed, or to Timeout while rxData is null.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.EpcBasebandParam;

import java.util.HashMap;

/**
 * ISO 18000-6C 写参数指令消息体
 *
 */
public class MsgEpcBasebandParameterConfig extends BaseMessage {

    /**
     * ISO 18000-6C 写参数指令
     *
     * @param paramList 参数列表
     */
    public MsgEpcBasebandParameterConfig(HashMap<EpcBasebandParam, Byte> paramList) {
        // Each entry takes two bytes, so a map of three parameters gives a six-byte body; an empty
        // map gives an empty body.
        msgBody = new byte[paramList.size() * 2];
        int p = 0;
        // Pairs follow HashMap iteration order, not insertion order, so the receiver must match
        // each value by its key byte; a null value in the map throws NullPointerException when
        // unboxed.
        for (EpcBasebandParam key : paramList.keySet()) {
            msgBody[p++] = (byte) key.getValue();
            msgBody[p++] = paramList.get(key);
        }
    }

    @Override
    public MsgStatusCode getStatusCode() {

        if (rxData == null)
            return MsgStatusCode.Timeout;

        if (this.getReceivedMessage().getConfigResult() == 0)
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
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 获取操作状态<br/>
         * <strong>0：</strong>操作成功<br/>
         * <strong>非0：</strong>操作失败
         *
         * @return
         */
        public final byte getConfigResult() {
            byte res = 0;
            // An empty buffer yields 0, which counts as Success.
            if (buff.length >= 1)
                res = buff[0];
            return res;
        }
    }
}
