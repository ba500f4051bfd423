/*
 * Builds a command that ties a GPI port to triggered output. The body holds the port, the start
 * condition, a length-prefixed embedded message, the stop condition and a two-byte stop time. The
 * embedded part comes from another message's getTransmitterData, and the reply's first byte maps
 * to Success or Failed, with Timeout while rxData is null.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;

/**
 * GPI触发GPOx输出消息体
 *
 */
public class MsgGpiTriggerConfig extends BaseMessage {

    /**
     * GPI触发GPOx输出指令
     *
     * @param triggerParam 触发参数
     */
    public MsgGpiTriggerConfig(GpiTrigerParameter triggerParam) {
        int msglen = 0;
        byte[] msgBuff = new byte[0];
        if (triggerParam.Msg != null) {
            msgBuff = triggerParam.Msg.getTransmitterData();
            // Three fewer bytes than the transmitter data holds are embedded, taken from offset 1,
            // so 10 bytes of transmitter data embed bytes 1 through 7 and msglen is 7.
            msglen = msgBuff.length - 3;
        }
        // Seven fixed bytes surround the payload: port, start, two length bytes, stop and two
        // stop-time bytes. With Msg null the body is exactly 7 bytes and the length field is 0.
        msgBody = new byte[7 + msglen];
        int p = 0;
        msgBody[p++] = (byte) triggerParam.Port.getValue();
        msgBody[p++] = (byte) triggerParam.StartCondition.getValue();
        // The length field holds the count of msgBuff bytes copied, big-endian.
        msgBody[p++] = (byte) (msglen >> 8);
        msgBody[p++] = (byte) msglen;
        if (msgBuff.length > 0) {
            System.arraycopy(msgBuff, 1, msgBody, p, msglen);
            p += msglen;
        }
        msgBody[p++] = (byte) triggerParam.StopCondition.getValue();
        // StopTime is sent big-endian like the length, so 0x0102 goes out as 01 02.
        msgBody[p++] = (byte) (triggerParam.StopTime >> 8);
        msgBody[p] = (byte) triggerParam.StopTime;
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
