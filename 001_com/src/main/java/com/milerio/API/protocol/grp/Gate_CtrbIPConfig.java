/*
 * Sends the control board's IP settings as the raw bytes of a Gate_IpParameter, and reads a
 * one-byte result from the reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_IpParameter;

/**
 * 配置控制板 IP 消息
 */
public class Gate_CtrbIPConfig extends BaseMessage
{

	/**
	 * 配置控制板 IP
	 * 
	 * @param ipParam IP参数
	 */
	public Gate_CtrbIPConfig(Gate_IpParameter ipParam)
	{
		// The body is a copy of the array from getData(), so later changes to that array do not
		// reach this message.
		byte[] ipData = ipParam.getData();
		msgBody = new byte[ipData.length];
		System.arraycopy(ipData, 0, msgBody, 0, ipData.length);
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
