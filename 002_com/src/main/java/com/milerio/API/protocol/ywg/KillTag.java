/*
 * Builds the tag-kill request, whose body is just the kill password, and judges the reply. Unlike
 * the other messages here, success is the result code 0x10. getConfigResult takes that code from a
 * position that depends on the payload length.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.KillTagParameter;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.RxdTagData;

import java.util.ArrayList;

/**
 * 注销标签
 */
public class KillTag extends BaseMessage {
    private KillTagParameter killParam;

    public KillTag() {
    }

    /**
     * The body is a copy of killParam.killPassword, and killParam must not be null. A null
     * password gives an empty body and a 7-byte frame.
     */
    public KillTag(KillTagParameter killParam) {
        this.killParam = killParam;
        int len = 0;
        if (killParam.killPassword != null) {
            len += killParam.killPassword.length;
        }
        int p = 0;
        msgBody = new byte[len];
        if (killParam.killPassword != null) {
            System.arraycopy(killParam.killPassword, 0, msgBody, p, killParam.killPassword.length);
        }
    }

    @Override
    public MsgStatusCode getStatusCode() {
        // Timeout is returned only when no reply is stored. A reply that cannot be decoded is
        // Failed.
        if (rxData == null) {
            return MsgStatusCode.Timeout;
        } else if (getReceivedMessage() != null && getReceivedMessage().getConfigResult() == 0x10) {
            statusCode = MsgStatusCode.Success;
        } else {
            statusCode = MsgStatusCode.Failed;
        }
        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    /**
     * 获取返回消息类型
     */
    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte [] data = Decode.getRxMessageData(rxData);
        if (data == null) {
            return null;
        }

        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        private MemoryBank memoryBank = MemoryBank.forValue(0);
        private int tagCount = 0;
        private int readCount = 0;
        private ArrayList<RxdTagData> lst = new ArrayList<>();
        public RxdTagData TagData;

        public ReceivedInfo(byte [] buff) {
            super(buff);
        }

        /* 获取配置结果 */
        public final byte getConfigResult() {
            /* 默认值0x10表示成功 */
            byte res = 0x10;
            // A length of 1 uses that byte, and a length over 3 uses the third byte from the end
            // (length 6 reads index 3). Lengths 0, 2 and 3 keep the default 0x10, which
            // getStatusCode treats as Success.
            if (buff.length == 1){
                res = buff[0];
            } else if (buff.length > 3){
                res = buff[buff.length - 3];
            }
            return res;
        }
    }
}
