/*
 * Reads ISO 18000-6C baseband parameters from a reply buffer into a map keyed by EpcBasebandParam;
 * getReceivedMessage returns null when msgBody is null.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.entityclass.EpcBasebandParam;

import java.util.HashMap;

/**
 * ISO 18000-6C 读参数指令消息体
 *
 */
public class MsgEpcBasebandParameterQuery extends BaseMessage {

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        /**
         * Initializes a new instance of the ReceivedInfo class
         *
         * @param buff
         */
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 获取参数
         *
         * @return
         */
        public final HashMap<EpcBasebandParam, Byte> getParamList() {
            HashMap<EpcBasebandParam, Byte> paramList = new HashMap<EpcBasebandParam, Byte>();
            // Values sit at fixed offsets: 0 is the rate, 1 is Q, 2 is the session and 3 is the
            // flag. A buffer shorter than four bytes yields an empty map, and any bytes after the
            // fourth are ignored.
            if (buff.length >= 4) {
                paramList.put(EpcBasebandParam.BasebandRate, buff[0]);
                paramList.put(EpcBasebandParam.Q, buff[1]);
                paramList.put(EpcBasebandParam.Session, buff[2]);
                paramList.put(EpcBasebandParam.Flag, buff[3]);
            }
            return paramList;
        }
    }
}
