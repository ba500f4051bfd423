/*
 * Builds a two-byte request that sets a reader's serial baud rate and module address, and reads
 * back a one-byte answer. The constructor puts a rate code in byte 0 and the address in byte 1.
 * getReceivedMessage unwraps rxData with Decode.getRxMessageData and wraps the body in
 * ReceivedInfo, or returns null.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.BaudRate;

/**
 * Reader发送串口配置消息
 */
public class Reader_CtrbComParamConfig extends BaseMessage {
    public Reader_CtrbComParamConfig(){}
    public Reader_CtrbComParamConfig(BaudRate baudrate, byte address) {

        this.msgBody = new byte[2];

        // Codes run from 0x01 for R19200 to 0x05 for R460800; any other rate leaves byte 0 at 0.
        switch (baudrate) {
            case R19200:
                this.msgBody[0] =0x01;break;
            case R38400:
                this.msgBody[0] =  0x02;break;
            case R115200:
                this.msgBody[0] =  0x03;break;
            case R230400:
                this.msgBody[0] =  0x04;break;
            case R460800:
                this.msgBody[0] =  0x05;break;
            default:
                break;
        }
        this.msgBody[1] = address;

    }
    /// 获取接收到的消息
    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] rcvmsgbody = Decode.getRxMessageData(this.rxData);
        if(rcvmsgbody==null)
            return null;
        return new ReceivedInfo(rcvmsgbody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /// 配置结果
        public final byte getConfigResult() {
            // An empty reply reports 0.
            byte Result = 0;
            if (this.buff.length >= 1)
                Result = this.buff[0];
            return Result;
        }
    }

}
