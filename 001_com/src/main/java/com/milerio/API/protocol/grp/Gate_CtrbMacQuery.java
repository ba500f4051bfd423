/*
 * Queries the control board's MAC address and returns it as six bytes.
 */
package com.milerio.API.protocol.grp;

/**
 * 查询控制板 MAC地址 消息
 */
public class Gate_CtrbMacQuery extends BaseMessage
{

	/**
	 * 查询控制板 MAC地址
	 */
	public Gate_CtrbMacQuery()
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
		 * 获取MAC地址
		 * 
		 * @return MAC地址，6字节
		 */
		public final byte[] getMAC()
		{
			byte[] mac = null;

            // Only a reply of exactly seven bytes is accepted, and the six bytes after byte 0 are
            // copied out. Any other length returns null.
            if (buff.length == 7)
            {
                mac = new byte[6];
                System.arraycopy(buff, 1, mac, 0, 6);
            }

            return mac;
		}
	}
}
