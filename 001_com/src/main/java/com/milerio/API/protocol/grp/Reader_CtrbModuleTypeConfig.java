/*
 * Switches the reader's protocol by sending one byte holding the ProtocolVersion value, then reads
 * reply byte 0 as the result. getReceivedMessage unwraps rxData through Decode.getRxMessageData
 * and returns null when that does.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.ProtocolVersion;

/**
 * 读卡器协议切换
 */
public class Reader_CtrbModuleTypeConfig extends BaseMessage {
    public Reader_CtrbModuleTypeConfig(){}
    public Reader_CtrbModuleTypeConfig(ProtocolVersion protocolType)
    {
        // The cast keeps only the low 8 bits of getValue, so values above 255 wrap.
        msgBody = new byte[]{(byte) protocolType.getValue()};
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
            byte configResult = 0;
            if(this.buff.length>=1)
                configResult = buff[0];
            return configResult;

        }
    }
}
