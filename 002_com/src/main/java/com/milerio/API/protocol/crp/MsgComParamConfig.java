/*
 * Encodes a serial baud-rate setting as a one-byte code and reports whether the reader accepted
 * it. Byte 0 of the reply body is 0 for Success and anything else for Failed, and no received data
 * means Timeout.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.BaudRate;
import com.milerio.API.MsgStatusCode;

/**
 * 功    能:串口通信波特率配置消息组包及解析
 */
public class MsgComParamConfig extends BaseMessage {
    public MsgComParamConfig(BaudRate baudRate) {
        this.msgBody = new byte[1];
        // Codes 0 to 4 follow the rates in ascending order, from 9600 to 460800. Any other
        // BaudRate constant falls to the default and is sent as 2, the same code as 115200; a null
        // argument throws NullPointerException from the switch.
        switch (baudRate) {
            case R9600:
                this.msgBody[0] = (byte) 0x00;
                break;
            case R19200:
                this.msgBody[0] = (byte) 0x01;
                break;
            case R115200:
                this.msgBody[0] = (byte) 0x02;
                break;
            case R230400:
                this.msgBody[0] = (byte) 0x03;
                break;
            case R460800:
                this.msgBody[0] = (byte) 0x04;
                break;
            default:
                this.msgBody[0] = (byte) 0x02;
                break;
        }
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (this.rxData == null)
            return MsgStatusCode.Timeout;
        else {
            MsgComParamConfig.ReceivedInfo rm = this.getReceivedMessage();
            if (rm.getConfigResult() == 0x00)
                return (this.statusCode = MsgStatusCode.Success);
            else
                return (this.statusCode = MsgStatusCode.Failed);
        }
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        this.statusCode = value;
    }

    // 检查接收帧
    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (this.msgBody == null)
            return null;
        else
            return new MsgComParamConfig.ReceivedInfo(this.msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] msgBody) {
            super(msgBody);
        }

        public final byte getConfigResult() {
            byte result = (byte) 0;
            // An empty body yields 0, which getStatusCode reads as Success.
            if (this.buff.length >= 1) {
                result = this.buff[0];
            }
            return result;
        }
    }
}
