/*
 * Sends IP settings to the reader and reads back a one-byte result. The constructor takes its
 * bytes from Gate_IpParameter.getData. getReceivedMessage unwraps the reply with
 * Decode.getRxMessageData before wrapping it in ReceivedInfo.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_IpParameter;

/**
 * IP配置命令
 */
public class Reader_CtrbIPConfig extends BaseMessage {

    public Reader_CtrbIPConfig(){}
    public  Reader_CtrbIPConfig(Gate_IpParameter newip)
    {
        byte[] ipbuffer = newip.getData();
        // The body is a copy, so later changes to the array that getData returned do not alter the
        // request.
        this.msgBody = new byte[ipbuffer.length];
        System.arraycopy(ipbuffer,0,this.msgBody,0,ipbuffer.length);
    }

    /// 获取接收到的消息
    @Override
    public final ReceivedInfo getReceivedMessage() {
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
            byte configResult=0;
            if(this.buff.length>=1)
                configResult = this.buff[0];
            return configResult;
        }
    }
}
