/*
 * Sends a one-byte zero body. getUID returns the 8 reply bytes from offset 10, or null for replies
 * shorter than 18 bytes.
 */
package com.milerio.API.protocol.prp;

public class ReadUID extends BaseMessage {

    public ReadUID(){
        this.msgBody = new byte[1];
        this.msgBody[0] = 0x00;

    }

    /** 

     设置接收到的数据

     @param value 字节数组

     */
    public void setReceivedData(byte[] value)
    {
        this.rxData = value;
    }

    /** 

     读取到的UID

     */
    public byte[] getUID()
    {
        if(this.rxData==null || this.rxData.length < 18)
            return null;
        byte[] uid = new byte[8];
        System.arraycopy(this.rxData,10, uid, 0, 8);
        return uid;
    }
}
