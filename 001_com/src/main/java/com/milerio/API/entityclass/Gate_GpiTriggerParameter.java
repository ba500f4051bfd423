package com.milerio.API.entityclass;

/*功能：GPI触发参数* */
public class Gate_GpiTriggerParameter {
	
	//GPI通道
	public byte port;
	
	//触发开始
	public byte start;

	//触发停止
	public byte stop;

	//触发延时
	public short delay;
}
