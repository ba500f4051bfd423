/*
 * Sends the RF switch command with a two-byte body: the switch value and a zero reserved byte.
 * getConfigResult reports true only when reply byte 10 is 0.
 */
package com.milerio.API.protocol.prp;

/// 
/// 打开或关闭RF
/// 
public class RFControll extends BaseMessage
{
    public RFControll()
    {

    }

    public RFControll(byte open)
    {
        this.msgBody = new byte[2];
        this.msgBody[0] = open; //RF开关
        this.msgBody[1] = (byte)0x00; //保留
    }

    public void setReceivedData(byte[] value)
    {
        this.rxData = value;
    }

    public boolean getConfigResult()
    {

        // A missing reply, or one of 10 bytes or fewer, reads as false.
        if (this.rxData != null && this.rxData.length > 10)
        {
            byte res = this.rxData[10];
            if (res == 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        return false;
    }


}
