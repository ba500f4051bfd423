package com.milerio.API.entityclass;

/*功能：设置离线工作模式信息*/
public class Gate_BufModeInfo {
	
	//false 关闭离线模式 true 打开离线模式
	public boolean isEnable;
	
	//离线读写器包含的标签数量
	public short offLineDataCount;
}
