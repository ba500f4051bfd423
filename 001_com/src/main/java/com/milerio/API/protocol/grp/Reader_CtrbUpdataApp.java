/*
 * Sends the serialNumber and updataPackage bytes of a Gate_CtrbUpdataAppPackage to the reader and
 * reads the acknowledgement. The body is the serial number as 4 big-endian bytes followed by the
 * package bytes. The reply holds a result byte, the serial number at bytes 1 to 4 and a status
 * byte at 5. getReceivedMessage unwraps rxData through Decode.getRxMessageData before ReceivedInfo
 * decodes it.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;

public class Reader_CtrbUpdataApp extends  BaseMessage
{
    public Reader_CtrbUpdataApp() {}

    public Reader_CtrbUpdataApp(Gate_CtrbUpdataAppPackage updatapackage)
    {
        // A null updataPackage sends just the 4 serial bytes. Serial 258 with 3 package bytes
        // gives 00 00 01 02 followed by those 3 bytes.
        int msgbodylen = 4;
        if(updatapackage.updataPackage!=null) {
            msgbodylen+=updatapackage.updataPackage.length;
        }
        this.msgBody = new byte[msgbodylen];
        this.msgBody[0] = (byte)((updatapackage.serialNumber>>>24)&0xff);
        this.msgBody[1] = (byte)((updatapackage.serialNumber>>>16) & 0xff);
        this.msgBody[2] = (byte)((updatapackage.serialNumber>>>8) & 0xff);
        this.msgBody[3] = (byte)((updatapackage.serialNumber) & 0xff);
        if(updatapackage.updataPackage!=null)
            System.arraycopy(updatapackage.updataPackage,0,this.msgBody,4,updatapackage.updataPackage.length);


    }

    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] rcvmsgbody = Decode.getRxMessageData(this.rxData);
        if(rcvmsgbody==null)
            return null;
        return new ReceivedInfo(rcvmsgbody);

    }

    public static  class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] buff) {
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
        public final int getSerialNumber(){
            int serialNumber = 0;
            // Needs at least 5 bytes, otherwise returns 0.
            if(this.buff.length>=5) {
                serialNumber = ((this.buff[1] & 0xff) << 24) + ((this.buff[2] & 0xff) << 16) + ((this.buff[3] & 0xff) << 8) + (this.buff[4] & 0xff);
            }
            return serialNumber;
        }
        public final boolean getIsSuccessded()
        {
            boolean  isSuccessded = false;
            // True only when byte 5 exists and equals 0; a reply of 5 bytes or fewer reports
            // false.
            if(this.buff.length>=6)
                isSuccessded = this.buff[5]==0;
            return isSuccessded;


        }
    }
}
