/*
 * Sends a four-byte antenna setting and a state byte, then reports Success when the reply's first
 * byte is 0, Failed otherwise, and Timeout while rxData is null. Unlike the other messages here,
 * setStatusCode is not overridden and ReceivedInfo is an inner, non-static class, so it needs an
 * enclosing instance.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;

/**
 * 设置载波状态指令
 *
 */
public class MsgCarrierWave extends BaseMessage {

    /**
     * 设置载波状态指令
     *
     * @param antennaSet 天线配置参数
     * @param state      射频状态
     */
    public MsgCarrierWave(int antennaSet, byte state) {
        msgBody = new byte[5];
        // antennaSet goes out big-endian; the byte cast keeps the low eight bits of each shift, so
        // 3 becomes 00 00 00 03 before the state byte.
        msgBody[0] = (byte) (antennaSet >> 24);
        msgBody[1] = (byte) (antennaSet >> 16);
        msgBody[2] = (byte) (antennaSet >> 8);
        msgBody[3] = (byte) antennaSet;
        msgBody[4] = state;
    }


    @Override
    public ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }

    @Override
    public MsgStatusCode getStatusCode() {

        if (rxData == null)
            return MsgStatusCode.Timeout;

        if (getReceivedMessage().getResult() == 0)
            statusCode = MsgStatusCode.Success;
        else
            statusCode = MsgStatusCode.Failed;
        return statusCode;
    }


    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        /**
         * Initializes a new instance of the ReceivedInfo class
         *
         * @param buff
         */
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
        public byte getResult() {
            // There is no length check here: an empty buffer throws
            // ArrayIndexOutOfBoundsException.
            return buff[0];
        }
    }
}
