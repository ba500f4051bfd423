/*
 * Sends a request with no body and reads the reader's answer. getReceivedMessage unwraps rxData
 * through Decode.getRxMessageData and returns null when that yields null; ReceivedInfo exposes
 * reply byte 0 as the result.
 */
package com.milerio.API.protocol.grp;

public class Reader_CtrbDefaultParam  extends BaseMessage
{

    public Reader_CtrbDefaultParam()
    {
    }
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
        public final byte getConfigResult()
        {
            // An empty reply reports 0.
            byte configResult = 0;
            if(this.buff.length>=1)
                configResult = this.buff[0];
            return configResult;

        }
    }
}
