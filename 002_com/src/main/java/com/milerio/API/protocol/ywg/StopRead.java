/*
 * Decodes the reply to the stop-read request into a ReceivedInfo, whose getConfigResult is the
 * first payload byte or 0 when the payload is empty. getStatusCode is left inherited, so that byte
 * does not decide the status here.
 */
package com.milerio.API.protocol.ywg;

public class StopRead extends BaseMessage {
    /**
     * 获取返回消息类型
     */
    @Override
    public final StopRead.ReceivedInfo getReceivedMessage() {
        byte [] data = Decode.getRxMessageData(rxData);
        if (data == null) {
            return null;
        }

        return new StopRead.ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte [] buff) {
            super(buff);
        }

        /* 获取配置结果 */
        public final byte getConfigResult() {
            byte res = 0;
            if (buff.length >= 1){
                res = buff[0];
            }

            return res;
        }
    }
}
