/*
 * Mutable settings for a tag scan; the three byte-array fields default to null.
 */
package com.milerio.API.protocol.gxp;

public class ScanTagParameter
{
	public int Antenna = 1;
	public boolean IsLoop = true;
	public byte[] TidParameter = null;
	public byte[] UserDataParameter = null;
	public byte[] SelectTagParameter = null;

}
