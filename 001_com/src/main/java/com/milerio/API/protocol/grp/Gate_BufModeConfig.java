/*
 * Builds the two-byte request that sets the gate's buffer mode and reads a single result byte from
 * the reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_BufModeInfo;

/**
 * 配置缓存模式
 */
public class Gate_BufModeConfig extends BaseMessage
{

	/**
	 * 配置缓存模式
	 * 
	 * @param bufMode 缓存模式
	 */
	public Gate_BufModeConfig(Gate_BufModeInfo bufMode)
	{
		msgBody = new byte[2];

		// Byte 0 is 1 when buffering is enabled and 2 when it is disabled.
		msgBody[0] = (byte) (bufMode.isEnable ? 1 : 2);
		// Byte 1 is 1 only when offLineDataCount is 0, and 0 for any other count, e.g. a count of
		// 50 sends 0.
		msgBody[1] = (byte) (bufMode.offLineDataCount == 0 ? 1 : 0);
	}

	@Override
	public final ReceivedInfo getReceivedMessage()
	{
		// If no reply data can be extracted from rxData, null is returned instead of a
		// ReceivedInfo.
		byte[] buff = Decode.getRxMessageData(super.rxData);
		if(buff == null)
			return null;
		return new ReceivedInfo(buff);
	}

	/**
	 * 接收到的消息
	 */
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
		public ReceivedInfo(byte[] buff)
		{
			super(buff);
		}

		/**
		 * 配置結果
		 * 
		 * @return 配置結果
		 */
		public final byte getConfigResult()
		{
			// An empty reply reads as 0 rather than throwing.
			byte result = 0;

            if (buff.length >= 1)
            {
                result = buff[0];
            }

            return result;
		}
	}
}
