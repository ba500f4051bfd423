/*
 * Sends a MAC address to the control board and reads a one-byte result.
 */
package com.milerio.API.protocol.grp;

/**
 * 配置控制板 MAC地址 消息
 */
public class Gate_CtrbMacConfig extends BaseMessage
{

	/**
	 * 配置控制板 MAC地址
	 * 
	 * @param mac MAC地址，6字节
	 */
	public Gate_CtrbMacConfig(byte[] mac)
	{
		// The caller's array becomes the body without a copy or length check, so it stays shared
		// with the caller until the message is sent.
		msgBody = mac;
	}

	@Override
	public final ReceivedInfo getReceivedMessage()
	{
		byte[] buff = Decode.getRxMessageData(super.rxData);
		if(buff == null)
			return null;
		return new ReceivedInfo(buff);
	}

	public static class ReceivedInfo  extends com.milerio.API.core.ReceivedInfo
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
