/*
 * Sends a link check carrying a 32-bit serial number and reads the same number back from the
 * reply, in big-endian order on both sides. getReceivedMessage unwraps rxData through
 * Decode.getRxMessageData. setReceivedDataInfo stores raw reply bytes through
 * BaseMessage.setReceivedData.
 */
package com.milerio.API.protocol.grp;

/**
 * 链路确认命令(发送接收相同报文)
 */
public class Reader_CtrbLinkConfirm extends BaseMessage {
    /**
     * Leaves all four serial bytes at zero.
     */
    public Reader_CtrbLinkConfirm()
    {
        this.msgBody = new byte[4];
    }
    public Reader_CtrbLinkConfirm(int serialnumber)
    {
        this.msgBody = new byte[4];
        // For example, 0x01020304 becomes the bytes 01 02 03 04.
        this.msgBody[0] = (byte)((serialnumber>>>24)&0xff);
        this.msgBody[1] = (byte)((serialnumber>>>16) & 0xff);
        this.msgBody[2] = (byte)((serialnumber>>>8) & 0xff);
        this.msgBody[3] = (byte)((serialnumber) & 0xff);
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

    public final void setReceivedDataInfo(byte[] data)
    {
        super.setReceivedData(data);
    }


    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }


        ///检验查同序号
        public final int getSerialNumber()
        {
            int serialNumber = 0;
            // A 4-byte reply holds only the number, and a 5-byte reply has it after one leading
            // byte; any other length gives 0. The bytes FF 00 00 00 wrap to -16777216.
            if(this.buff.length==4) {
                serialNumber = ((this.buff[0] & 0xff) << 24) + ((this.buff[1] & 0xff) << 16) + ((this.buff[2] & 0xff) << 8) + (this.buff[3] & 0xff);
            }else if(this.buff.length==5)
            {
                serialNumber = ((this.buff[1] & 0xff) << 24) + ((this.buff[2] & 0xff) << 16) + ((this.buff[3] & 0xff) << 8) + (this.buff[4] & 0xff);
            }
            return serialNumber;
        }
    }
}
