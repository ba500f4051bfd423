package com.milerio.API.entityclass;

import java.util.Date;

/*功能：接收缓存中标签数据类*/
public class Gate_RxdBuffData {
	
	//接收时间
    public Date time = new Date();
	
	//通道
	public byte chanel;
	
	//天线地址
	public byte antenna;
	
	//进出方向，0=out 1 = in 2=去除值
	public byte inOutState;
	
	//RSSI
	public double rSSI;
	
    //ePC
    public byte[] ePC;
    
	//PC
    public byte[] pC;
    
	//TID
    public byte[] tID;
    
	//EPC+PC+CRC标签号长度    
    public short tagNUM;
}
