package com.milerio.API.protocol.grp;

import java.sql.Time;

/**
 * UTC时间查询
 */
public class Reader_CtrbUtcTimeQuery extends BaseMessage
{
    /// 获取接收到的消息
    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] rcvmsgbody = Decode.getRxMessageData(this.rxData);
        if(rcvmsgbody==null)
            return null;
        return new ReceivedInfo(rcvmsgbody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        /**
         * The constructor leaves dt unset. The reply bytes stay only in buff.
         */
        public Time dt;
        public ReceivedInfo(byte[] buff)
        {
            super(buff);

        }
    }
}
