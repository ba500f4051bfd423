package com.milerio.API.protocol.gxp;

/** 锁定标签参数. */
public class LockTagParameter {
	/** 天线号 */
	public byte Antenna = 1;

	/** 锁定区域 */
	public com.milerio.API.entityclass.LockMemory lockMemory = com.milerio.API.entityclass.LockMemory.forValue(0);

	/** 锁定类型 */
	public com.milerio.API.entityclass.LockType lockType = com.milerio.API.entityclass.LockType.forValue(0);

	/** 选择标签参数 */
	public byte[] SelectTagParameter = null;
	
	/** 访问密码. */
	public byte[] AccessPassword = null;
}
