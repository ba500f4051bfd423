/*
 * Requests the reader's version text. getReceivedMessage unwraps rxData with
 * Decode.getRxMessageData, and ReceivedInfo turns the reply into a String.
 */
package com.milerio.API.protocol.grp;

/// 版本信息查询
public class Reader_CtrbVersionQuery extends BaseMessage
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

        ///版本信息
        public final String getVersion()
        {
            String vesion = "";
            // Byte 0 is skipped and the rest is decoded with the platform default charset; a reply
            // of 0 or 1 byte gives an empty string.
            if(this.buff.length>1)
                vesion = new String(this.buff,1,this.buff.length-1);
            return vesion;
        }
    }
}
