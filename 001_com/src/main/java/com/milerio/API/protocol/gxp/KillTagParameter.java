/*
 * Kill-tag inputs: antenna defaults to 1, password to four zero bytes.
 */
package com.milerio.API.protocol.gxp;

/** 销毁标签参数. */
public class KillTagParameter {
	public byte Antenna = 1;
	public byte[] KillPassword = new byte[4];
	public byte[] SelectTagParameter = null;
}
