/*
 * Queries the control board's IP settings and rebuilds a Gate_IpParameter from the reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_IpParameter;

/**
 * 查询控制板 IP 消息
 */
public class Gate_CtrbIPQuery extends BaseMessage
{

	/**
	 * 查询控制板 IP
	 */
	public Gate_CtrbIPQuery()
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
	 * Wraps the reply data, and getIPParam builds a new parameter object on each call.
	 */
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
		public ReceivedInfo(byte[] buff)
		{
			super(buff);
		}

		/**
		 * 获取IP参数
		 * 
		 * @return IP参数
		 */
		public final Gate_IpParameter getIPParam()
		{
			Gate_IpParameter ipParam = null;

            // Replies shorter than 15 bytes return null. Otherwise the 14 bytes after byte 0
            // become the parameter data, and anything past byte 14 is ignored.
            if (buff.length >= 15)
            {
                byte[] data = new byte[14];
                System.arraycopy(buff, 1, data, 0, 14);
                ipParam = new Gate_IpParameter();
                ipParam.setData(data);
            }

            return ipParam;
		}
	}
}
