/*
 * Requests the A/B side of a given antenna number and reads one byte back. getReceivedMessage
 * unwraps rxData with Decode.getRxMessageData. ReceivedInfo is an inner class, so each instance
 * belongs to a Reader_GetABSide.
 */
package com.milerio.API.protocol.grp;

///读卡器获取天线的AB面
public class Reader_GetABSide extends BaseMessage
{

    public Reader_GetABSide()
    {
    }

        /**
     * @param antWorkNO 需要查询的天线号
     */
    public Reader_GetABSide(byte antWorkNO)
    {
        this.msgBody = new byte[1];
        this.msgBody[0] = antWorkNO;
    }
    /// 获取接收到的消息
    @Override
    public ReceivedInfo getReceivedMessage() {
        byte[] rcvmsgbody = Decode.getRxMessageData(this.rxData);
        if(rcvmsgbody==null)
            return null;
        return new ReceivedInfo(rcvmsgbody);
    }
    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /*
        * 天线是A面还是B面
        */
        public byte side()
        {
            // An empty reply gives 0.
            if(this.buff.length>=1)
            {
                return this.buff[0];
            }
            return 0;

        }
    }
}
