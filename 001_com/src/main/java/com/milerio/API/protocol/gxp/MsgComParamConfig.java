/*
 * Encodes a serial baud rate as a one-byte code and reports the reply's result byte as a status.
 * The constructor maps the BaudRate constant to a code from 0 to 4. getStatusCode returns Timeout
 * while rxData is null, and otherwise Success for a result of 0 and Failed for any other value.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.BaudRate;
import com.milerio.API.MsgStatusCode;

/**
 * 设置读写器串口通讯参数指令消息体
 *
 */
public class MsgComParamConfig extends BaseMessage {

    /**
     * 串口通讯参数设置
     *
     * @param baudRate 波特率
     */
    public MsgComParamConfig(BaudRate baudRate) {
        msgBody = new byte[1];
        // The codes must match MsgComParamQuery, which decodes 0 to 4 back to the same rates; a
        // null baudRate throws NullPointerException at the switch.
        switch (baudRate) {
            case R9600: {
                msgBody[0] = 0;
                break;
            }
            case R19200: {
                msgBody[0] = 1;
                break;
            }
            case R115200: {
                msgBody[0] = 2;
                break;
            }
            case R230400: {
                msgBody[0] = 3;
                break;
            }
            case R460800: {
                msgBody[0] = 4;
                break;
            }
            // Any other BaudRate constant is sent as code 2 (115200), the same rate
            // MsgComParamQuery falls back to.
            default: {
                msgBody[0] = 2;
                break;
            }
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
