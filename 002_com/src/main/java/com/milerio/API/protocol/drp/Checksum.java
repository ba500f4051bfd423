/*
 * Holds a static check-value routine over a frame range, plus CRC preset and polynomial constants.
 */
package com.milerio.API.protocol.drp;

public class Checksum
{
	private static final int PRESET_VALUE = 0xFFFF;
	private static final int POLYNOMIAL = 0x8408;

	// 校验未启用, 始终返回 0
	public static int calCrc(byte[] frame, int start, int len)
	{
		return 0;
	}
}
