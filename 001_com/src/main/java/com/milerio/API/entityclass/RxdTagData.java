/*
 * Holds one received tag reading behind getters and setters. Fields that are never set stay null,
 * zero or false, and isEnd carries an end flag.
 */
package com.milerio.API.entityclass;

/*标签数据结构*/
public class RxdTagData
{
    private byte[] epc;             //ePC
    private byte antenna;         //天线号
    private byte[] tid;             //tID
    private byte[] userData;        //用户区 数据
    private double rssi;            //rSSI
    private short portNum;        //入口号
    private boolean isEnd = false;//是否结束

    private byte alarm;
    private int tagType;//标签类型
    private String barcode;

    public RxdTagData() {};

    //epc
    public final byte[] getEPC()
    {
        return epc;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show through getEPC.
     */
    public final void setEPC(byte[] value)
    {
        epc = value;
    }

    //天线号
    public final int getAntenna()
    {
        // The signed byte widens to int, so a stored 0x80 comes back as -128.
        return antenna;
    }

    public final void setAntenna(byte value) { antenna = value; }

    //tID
    public final byte[] getTID() { return tid; }
    /**
     * Like setEPC, this stores the array reference without copying it.
     */
    public final void setTID(byte[] value) { tid = value; }

    //用户区 数据
    public final byte[] getUserData()
    {
        return userData;
    }

    public final void setUserData(byte[] value)
    {
        userData = value;
    }

    //RSSI
    public final double getRSSI()
    {
        return rssi;
    }

    public final void setRSSI(double value)
    {
        rssi = value;
    }

    //入口号
    public final short getPortNum() { return portNum; };

    public final void setPortNum(short value) { portNum = value; }

    //是否结束flag
    public boolean isEnd() {return isEnd;}

    /**
     * Nothing else in this class resets the flag once it is set to true.
     */
    public void setEnd(boolean end)
    {
        isEnd = end;
    }

    public byte getAlarm() { return alarm; }

    public void setAlarm(byte alarm) { this.alarm = alarm; }

    public int getTagType() { return tagType; }

    public void setTagType(int tagType) { this.tagType = tagType; }

    public String getBarcode() { return barcode; }

    public void setBarcode(String barcode) { this.barcode = barcode; }
}
