/*
 * Queries the reader's IP settings and turns the reply into a Gate_IpParameter; getReceivedMessage
 * unwraps rxData with Decode.getRxMessageData and returns null when that does.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_IpParameter;

/**
 * IP参数查询
 */
public class Reader_CtrbIPQuery extends BaseMessage {
    /// 获取接收到的消息
    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] rcvmsgbody = Decode.getRxMessageData(this.rxData);
        if(rcvmsgbody==null)
            return null;
        return new ReceivedInfo(rcvmsgbody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /// Ip参数
        public final Gate_IpParameter getIPParam() {
            Gate_IpParameter ipParam = null;
            // Needs at least 15 bytes: byte 0 is skipped and bytes 1 to 14 go to setData, so a
            // 16-byte reply ignores its last byte. A shorter reply returns null.
            if (this.buff.length >= 15) {
                byte[] ipbuffer = new byte[14];
                System.arraycopy(this.buff,1,ipbuffer,0,14);
                ipParam = new Gate_IpParameter();
                ipParam.setData(ipbuffer);
            }
            return ipParam;

        }
    }

}
