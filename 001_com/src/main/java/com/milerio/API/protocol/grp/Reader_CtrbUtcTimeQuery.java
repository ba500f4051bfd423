package com.milerio.API.protocol.grp;

import com.milerio.API.Util;
import com.milerio.API.util.BytesUtil;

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
         * Set from a reply of the result byte, then seconds and microseconds as 4 big-endian bytes
         * each, the layout Reader_CtrbUtcTimeConfig sends; null for a shorter reply.
         */
        public Time dt;
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
            if (buff.length >= 9)
                dt = Util.getUTC(BytesUtil.readBytes(buff, 1, 8));
        }
    }
}
