/*
 * Sends a restart request with no body and reads the reply. getReceivedMessage unwraps it with
 * Decode.getRxMessageData into ReceivedInfo, or returns null when that yields null.
 */
package com.milerio.API.protocol.grp;

///读卡器重启
public class Reader_CtrbRestart extends BaseMessage
{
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
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }
        //配置结果
        public final byte getConfigResult()
        {
            // Reply byte 0 is the result; an empty reply reports 0.
            byte configresult = 0;
            if(this.buff.length>=1)
                configresult = this.buff[0];
            return configresult;

        }
    }
}
