/*
 * Builds a two-byte carrier command, the antenna followed by the start-or-stop flag as given. The
 * reply's first byte is read as the result: 0 maps to Success, any other value to Failed, and no
 * received data to Timeout.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;

/**
 * 功    能:设置射频载波消息组包及解析
 */
public class MsgCarrierWave extends BaseMessage {

    public MsgCarrierWave() {
    }

    public MsgCarrierWave(byte ant, byte startOrStop) {
        this.msgBody = new byte[2];
        this.msgBody[0] = ant;
        this.msgBody[1] = startOrStop;
    }

    // 检查接收帧
    @Override
    public MsgCarrierWave.ReceivedInfo getReceivedMessage() {
        if (this.msgBody == null)
            return null;
        else
            return new MsgCarrierWave.ReceivedInfo(this.msgBody);
    }

    /**
     * A non-static inner class, so each instance holds its enclosing MsgCarrierWave. getResult
     * reads byte 0 without a length check, so the body must hold at least one byte.
     */
    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] msgBody) {
            super(msgBody);
        }

        public byte getResult() {
            return buff[0];
        }
    }

    // 返回指令状态码
    @Override
    public MsgStatusCode getStatusCode() {
        if (this.rxData == null)
            return MsgStatusCode.Timeout;
        else {
            MsgCarrierWave.ReceivedInfo rm = this.getReceivedMessage();
            if (rm.getResult() == 0x00) {
                return (this.statusCode = MsgStatusCode.Success);
            } else {
                return (this.statusCode = MsgStatusCode.Failed);
            }
        }
    }
}
