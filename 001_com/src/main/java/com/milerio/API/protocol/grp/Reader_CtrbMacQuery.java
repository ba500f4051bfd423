/*
 * Queries the reader's MAC address. getReceivedMessage unwraps the reply with
 * Decode.getRxMessageData, and ReceivedInfo extracts the address.
 */
package com.milerio.API.protocol.grp;

/// 读卡器MAC查询
public class Reader_CtrbMacQuery extends BaseMessage
{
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

        /// Mac地址
        public final byte[] getMAC()
        {
            byte[] mac = null;
            // Only a reply of exactly 7 bytes counts: byte 0 is skipped and bytes 1 to 6 form the
            // address. Any other length returns null.
            if(this.buff.length==7)
            {
                mac = new byte[6];
                System.arraycopy(this.buff,1,mac,0,6);
            }
            return mac;

        }
    }
}
