/*
 * Asks which protocol the reader runs and maps the reply to a ProtocolVersion. getReceivedMessage
 * unwraps rxData with Decode.getRxMessageData before building ReceivedInfo.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.ProtocolVersion;

///读卡器协议类型查询
public class Reader_CtrbModuleTypeQuery extends BaseMessage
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
        /// 协议版本
        public final ProtocolVersion getProtocol() {
            ProtocolVersion protocolType = ProtocolVersion.Unknown;
            // Only a reply of exactly 2 bytes is decoded, from byte 1 through
            // ProtocolVersion.forValue; any other length yields Unknown.
            if (this.buff.length == 2)
                protocolType = ProtocolVersion.forValue(this.buff[1]);
            return  protocolType;
        }
    }
}
