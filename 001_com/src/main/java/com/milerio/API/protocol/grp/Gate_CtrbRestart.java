/*
 * Sends an empty-body restart request to the module and reads a one-byte result from the reply.
 */
package com.milerio.API.protocol.grp;

/**
 * 重啟模塊
 */
public class Gate_CtrbRestart extends BaseMessage
{
	public Gate_CtrbRestart()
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
		 * 配置結果
		 * 
		 * @return 配置結果
		 */
		public final byte getConfigResult()
		{
			// Returns byte 0 of the reply, or 0 when the reply is empty.
			byte result = 0;

            if (buff.length >= 1)
            {
                result = buff[0];
            }

            return result;
		}
	}
}
