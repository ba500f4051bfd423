/*
 * Builds the tag-lock request and reads its reply. The body is the access password followed by one
 * memory-area byte and one lock-type byte. getStatusCode reports Timeout when no reply is stored,
 * Success when the decoded payload's first byte is 0, and Failed otherwise, including when
 * decoding yields null.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.LockTagParameter;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.RxdTagData;

import java.util.ArrayList;

public class LockTag extends BaseMessage {
    private LockTagParameter lockParam;

    public LockTag() {
    }

    public LockTag(LockTagParameter lockParam) {
        this.lockParam = lockParam;

        // Two bytes are reserved after the password for the memory and lock codes. With a 4-byte
        // password the body is 6 bytes, and with a null password it is only those 2.
        int len = 2;
        if (lockParam.accessPassword != null) {
            len += lockParam.accessPassword.length;
        }
        int p = 0;
        msgBody = new byte[len];

        if (lockParam.accessPassword != null) {
            System.arraycopy(lockParam.accessPassword, 0, msgBody, p, lockParam.accessPassword.length);
            p += lockParam.accessPassword.length;
        }
        /* 存储区编号按固件定义换算 */
        msgBody[p] = (byte) (5 - lockParam.lockMemory.getValue()); p++;
        // The memory byte just written is 5 minus lockMemory's value, so a value of 1 writes 4.
        // The lock type follows unchanged as the last byte.
        msgBody[p] = (byte) (lockParam.lockType.getValue()); p++;
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (rxData == null) {
            return MsgStatusCode.Timeout;
        } else if (getReceivedMessage() != null && getReceivedMessage().getConfigResult() == 0) {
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
            // An empty payload returns 0, which getStatusCode counts as Success.
            byte res = 0;
            if (buff.length >= 1){
                res = buff[0];
            }
            return res;
        }
    }
}
