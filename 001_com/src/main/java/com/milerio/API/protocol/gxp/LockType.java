package com.milerio.API.protocol.gxp;

/** 锁定类型 */
public enum LockType {
	/** 解锁. */
	UnLock,
	/** 锁定. */
	Lock,
	/** 永久解锁. */
	PermanentUnLock,
	/** 永久锁定. */
	PermanentLock;

	/**
	 * 获取枚举类下标.
	 *
	 * @return the value
	 */
	public int getValue() {
		// Ordinals run UnLock 0 to PermanentLock 3. Values outside this range make forValue throw.
		return this.ordinal();
	}

	/**
	 * forValue.
	 *
	 * @param value
	 *            nOrdinal
	 * @return the lock type
	 */
	public static LockType forValue(int value) {
		return values()[value];
	}
}
