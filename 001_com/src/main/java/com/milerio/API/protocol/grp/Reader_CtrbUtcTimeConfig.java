/*
 * Sets the reader's clock from a millisecond timestamp and reads back a one-byte result. The body
 * is whole seconds, then microseconds, each as 4 big-endian bytes. This is the layout that
 * Reader_CtrbUtcTimeQuery reads back. getReceivedMessage unwraps rxData through
 * Decode.getRxMessageData.
 */
package com.milerio.API.protocol.grp;

/// 读卡器设置UTC时间
public class Reader_CtrbUtcTimeConfig extends  BaseMessage
{
    public Reader_CtrbUtcTimeConfig(){}
    public Reader_CtrbUtcTimeConfig(long utc)
    {
        this.msgBody = new byte[8];
        // The int cast keeps only the low 32 bits of the seconds count.
        int second = (int)(utc/1000);
        //微秒
        int ws= (int)(utc%1000)*1000;
        // For utc = 1500 this gives second 1 and 500000 microseconds, written as the bytes 00 00
        // 00 01 00 07 A1 20.
        this.msgBody[0] = (byte) ((second>>24) & 0xff);
        this.msgBody[1] = (byte) ((second>>16) & 0xff);
        this.msgBody[2] = (byte) ((second>>8) & 0xff);
        this.msgBody[3] = (byte) ((second) & 0xff);
        this.msgBody[4] = (byte) ((ws>>24) & 0xff);
        this.msgBody[5] = (byte) ((ws>>16) & 0xff);
        this.msgBody[6] = (byte) ((ws>>8) & 0xff);
        this.msgBody[7] = (byte) ((ws) & 0xff);
    }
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
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }
        /// 配置结果
        public final byte getConfigResult()
        {
            byte configResult = 0;
            if(this.buff.length>=1)
                configResult = buff[0];
            return configResult;

        }
    }
}
