/*
 * Sends this frame without setting a body and reads the direction from byte 1 of the decoded
 * reply. Byte 0 is skipped, a reply shorter than two bytes gives 0, and no payload gives null.
 */
package com.milerio.API.protocol.grp;

/**
 * 门限方向
 */
public class Reader_GetInOutDirection extends BaseMessage
{
    @Override
	public final ReceivedInfo getReceivedMessage()
	{
		byte[] data = Decode.getRxMessageData(rxData);
		if(data == null) return null;
		return new ReceivedInfo(data);
	}
	
	/**
	 * 接收帧类定义
	 *
     */
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{	
		public ReceivedInfo(byte[] buff)
        {
			super(buff);
		}
	
		public final byte getDirection()
		{
            byte direction = 0;
			if(buff.length >= 2)
                direction = buff[1];
            return direction;
		}
	}
}
