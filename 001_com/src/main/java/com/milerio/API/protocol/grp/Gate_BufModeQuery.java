/*
 * Sends an empty-body query for the buffer mode and turns the reply into a Gate_BufModeInfo.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_BufModeInfo;

/**
 * 查询缓存模式
 */
public class Gate_BufModeQuery extends BaseMessage
{
	/**
	 * 查询缓存模式
	 */
	public Gate_BufModeQuery()
	{

	}
	
	@Override
	public final ReceivedInfo getReceivedMessage()
	{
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
		 * 获取 缓存模式
		 * 
		 * @return 返回 缓存模式
		 */
		public final Gate_BufModeInfo getBufMode()
		{
			Gate_BufModeInfo mode = null;

            // At least four bytes are needed, and shorter replies return null. Byte 1 equal to 1
            // means enabled, and bytes 2 and 3 form a big-endian count, e.g. 0x01 0x2C gives 300.
            if (buff.length >= 4)
            {
                mode = new Gate_BufModeInfo();
                mode.isEnable = buff[1] == 1;
                // Masking each byte with 0xFF keeps it unsigned before the shift. The sum is then
                // cast to short, so counts above 32767 come out negative.
                mode.offLineDataCount = (short)(((buff[2] & 0xFF) << 8) + (buff[3] & 0xFF));
            }

            return mode;
		}
	}
}
