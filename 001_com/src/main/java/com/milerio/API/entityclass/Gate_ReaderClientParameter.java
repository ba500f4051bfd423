package com.milerio.API.entityclass;

/*功能：设置远程服务器的网络参数*/
public class Gate_ReaderClientParameter {
	
	//主机地址
	public String iP;
	
	//通讯端口
	public int port;
	
	//启用开关
	public boolean isEnable = false;
}
