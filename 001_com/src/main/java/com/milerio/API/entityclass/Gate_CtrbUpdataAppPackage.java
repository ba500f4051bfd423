package com.milerio.API.entityclass;

/*功能：升级包的类*/
public class Gate_CtrbUpdataAppPackage {
	
	
	//升级包的序列号
    public int serialNumber=-1;
	
	//软件升级包数据
	public byte[] updataPackage;
}
