/*
 * Sends a one-byte antenna number and reports Success when the reply body's first byte is 0,
 * Failed otherwise.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;

/**
 * @see 天线操作
 */
public class MsgAntennaConfig extends BaseMessage {

    /**
     * @see 执行操作
     * @param antenna 指定天线号
     */
    public MsgAntennaConfig(byte antenna) {
        super.msgBody = new byte[] { antenna };
    }

    /**
     * @see 消息发送状态代码
     */
    public MsgStatusCode getStatusCode() {
        // Returns Timeout without storing it, so statusCode keeps its last value until a reply is
        // present.
        if (rxData == null)
            return MsgStatusCode.Timeout;

        if (getReceivedMessage().getConfigResult() == (byte) 0)
            this.statusCode = MsgStatusCode.Success;
        else
            this.statusCode = MsgStatusCode.Failed;

        return this.statusCode;
    }

    public void setStatusCode(MsgStatusCode value)
    {
    	statusCode=value;
    }
    /**
     * @see 取得接收到的消息
     */
    public final ReceivedInfo getReceivedMessage() {
        // setReceivedData replaces msgBody with the reply body, so before a reply this wraps the
        // outgoing antenna byte.
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

        public final byte getConfigResult() {
            byte res = 0;
            // An empty body yields 0, which getStatusCode counts as Success.
            if (buff.length >= 1)
                res = buff[0];
            return res;
        }
    }
}
