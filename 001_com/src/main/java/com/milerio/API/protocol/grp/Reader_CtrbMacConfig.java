/*
 * Sends a MAC address to the reader and reads a one-byte result. The reply path unwraps rxData
 * with Decode.getRxMessageData and wraps it in ReceivedInfo.
 */
package com.milerio.API.protocol.grp;

/// 读卡器MAC配置
public class Reader_CtrbMacConfig extends  BaseMessage
{
    public Reader_CtrbMacConfig()
    {
    }
    public Reader_CtrbMacConfig( byte[] mac)
    {
        // The caller's array becomes the body without a copy, so changing that array afterwards
        // changes the body.
        this.msgBody = mac;
    }



    ///获取接收到的消息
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
            byte configResult = 0;
            if(this.buff.length>=1)
                configResult = buff[0];
            return configResult;
        }
    }
}
