/*
 * Sends the UID followed by a start block of 0 and a count of 4. getUserData returns 16 reply
 * bytes from offset 10, or null below 26 bytes.
 */
package com.milerio.API.protocol.prp;

public class ReadUserDatas extends BaseMessage {

    public ReadUserDatas(){

    }

    public ReadUserDatas(byte[] uidBuff){


        // An 8-byte UID gives a 10-byte body.
        this.msgBody = new byte[uidBuff.length+2];//UID8+读取block位置1+块数1
        int p = 0;
        System.arraycopy(uidBuff, 0, this.msgBody, 0, uidBuff.length);
        p+=uidBuff.length;
        this.msgBody[p] = 0x00;
        p++;
        this.msgBody[p] = 0x04;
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

     读取到的用户数据

     */
    public byte[] getUserData()
    {
        if(this.rxData==null || this.rxData.length < 26)
            return null;
        byte[] userData = new byte[16];
        System.arraycopy(this.rxData,10, userData, 0, 16);
        return userData;
    }


}
