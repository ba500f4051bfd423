/*
 * Encodes baud rates as declaration indexes, which getValue and forValue convert between.
 */
package com.milerio.API;

/**
 * 波特率
 */
public enum BaudRate {
	R9600,
	R19200,
	R115200,
	R230400,
	R460800,
	/**
	 * Codes follow declaration order, not speed: R38400 is 5.
	 */
	R38400,
	R57600,
	R921600;

	public int getValue() {
		return this.ordinal();
	}

	public static BaudRate forValue(int value) {
		return values()[value];
	}

};
