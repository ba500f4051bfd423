/*
 * Queries the control board's version and returns it as text.
 */
package com.milerio.API.protocol.grp;

/**
 * 查询控制板版本消息
 */
public class Gate_CtrbVersionQuery extends BaseMessage
{

	/**
	 * 查询控制板版本
	 */
	public Gate_CtrbVersionQuery()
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

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
		public ReceivedInfo(byte[] buff)
		{
			super(buff);
		}

		/**
		 * 版本號
		 * 
		 * @return 版本號
		 */
		public final String getVersion()
		{
			// Byte 0 is skipped and the rest is decoded with the platform default charset. A reply
			// of one byte or less gives an empty string.
			String version = "";
            if (buff.length > 1)
            {
                version = new String(buff, 1, buff.length - 1);
            }

            return version;
		}
	}
}
