/*
 * Writes one EAS mask-match entry into a fixed 34-byte request and reads a one-byte result, which
 * getReceivedMessage unwraps from rxData with Decode.getRxMessageData. The layout is entry number,
 * enabled flag (1 or 0), EPC, then mask. Reader_EasMaskMatchQuery parses the same layout one byte
 * later in its reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.EasMatchParameter;

/// EAS Mask匹配配置
public class Reader_EasMaskMatchConfig extends BaseMessage
{
    public Reader_EasMaskMatchConfig(){}
    public Reader_EasMaskMatchConfig(EasMatchParameter matchParam)
    {
        msgBody = new byte[34];
        msgBody[0] = matchParam.nO;
        msgBody[1] =(byte) (matchParam.enabled?1:0);
        int index=2;
        // With a 12-byte ePC and a 12-byte mask, these fill bytes 2 to 25 and leave bytes 26 to 33
        // at zero. If the two together exceed 32 bytes, arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(matchParam.ePC,0,msgBody,index,matchParam.ePC.length);
        index+=matchParam.ePC.length;
        System.arraycopy(matchParam.mask,0,msgBody,index,matchParam.mask.length);
        index+=matchParam.mask.length;
    }

    ///获取接收到的消息
    @Override
    public final Reader_EasMaskMatchConfig.ReceivedInfo getReceivedMessage()
    {
        byte[] rcvmsgbody = Decode.getRxMessageData(this.rxData);
        if(rcvmsgbody==null)
            return null;
        return new Reader_EasMaskMatchConfig.ReceivedInfo(rcvmsgbody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }
        public final byte getConfigResult()
        {
            byte configresult = 0;
            if(this.buff.length>=1)
                configresult = this.buff[0];
            return configresult;
        }
    }
}
