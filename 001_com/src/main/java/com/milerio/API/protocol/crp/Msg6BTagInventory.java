/*
 * Builds a 6B tag inventory request. The body holds antenna, a command byte fixed at 0x01 and a
 * flag, plus three match bytes when user data is given; the first reply body byte decides Success
 * or Failed.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.ScanTagParameter;

/**
 * @see 6B标签的盘存操作
 */
public class Msg6BTagInventory extends BaseMessage {

    /**
     * @see 盘点全部标签
     */
    public Msg6BTagInventory() {
        super.msgBody = new byte[3];
        super.msgBody[0] = (byte) 0xFF;  // 默认所有天线轮询
        super.msgBody[1] = (byte) 0x01;  // 默认使用Select命令
        super.msgBody[2] = (byte) 0x00;  // 不选择识别指定条件的标签
    }

    /**
     * @see 扫描特定标签
     * @param param 单次或轮询操作参数
     */
    public Msg6BTagInventory(ScanTagParameter param) {
        // The body is 3 bytes, or 6 with userDataParameter. Without it msgBody[2] keeps Java's
        // default 0, as in the no-argument constructor; only elements 1 and 2 of userDataParameter
        // are read.
        int len = 1 + 1 + 1;
        if (param.userDataParameter != null)
            len += 3;

        super.msgBody = new byte[len];
        super.msgBody[0] = (byte) param.antenna;  // 天线号
        super.msgBody[1] = (byte) 0x01;  // 默认使用Select命令

        if (param.userDataParameter != null) {
            // 标志位
            super.msgBody[2] = (byte) 0x01;
            // 地址
            super.msgBody[3] = (byte) 0x01;
            // 掩码
            super.msgBody[4] = param.userDataParameter[1];
            // ID匹配
            super.msgBody[5] = param.userDataParameter[2];
        }
    }

    /**
     * @see 消息发送状态代码
     */
    public MsgStatusCode getStatusCode() {
        // Once rxData is set, a result byte of 0x00 means Success and anything else Failed; before
        // that the stored code, Timeout by default, is returned.
        if (rxData != null) {
            if (getReceivedMessage().getConfigResult() == (byte) 0x00)
                statusCode = MsgStatusCode.Success;
            else
                statusCode = MsgStatusCode.Failed;
        }
        return statusCode;
    }

    public void setStatusCode(MsgStatusCode value)
    {
    	statusCode=value;
    }

    /**
     * @see 取得接收到的消息
     */
    public final MsgTagInventory.ReceivedInfo getReceivedMessage() {
        // msgBody holds the reply body only after setReceivedData has parsed a matching frame;
        // before that it is the outgoing request body.
        if (msgBody == null)
            return null;
        return new MsgTagInventory.ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
			super(buff);
		}

        public final byte getConfigResult() { return buff[0]; }
    }
}
