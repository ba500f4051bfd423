package com.milerio.API.protocol.gxp;

/** 锁定区域 */
public enum LockMemory {
	/** 销毁密码. */
	KillPassword,
	/** 访问密码. */
	AccessPassword,
	/** EPC ID. */
	EPC,
	/** TID. */
	TID,
	/** 用户区. */
	User;

	/**
	 * 获取枚举类下标.
	 *
	 * @return the value
	 */
	public int getValue() {
		// Ordinals run KillPassword 0 to User 4; reordering changes them.
		return this.ordinal();
	}

	/**
	 * forValue.
	 *
	 * @param value
	 *            nOrdinal
	 * @return the lock memory
	 */
	public static LockMemory forValue(int value) {
		// Values outside 0 to 4 throw ArrayIndexOutOfBoundsException.
		return values()[value];
	}
}
