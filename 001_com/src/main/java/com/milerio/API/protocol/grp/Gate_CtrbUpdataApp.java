/*
 * Builds one remote software-update request for the controller: a four-byte big-endian serial
 * number followed by the package bytes. The reply is read as a result byte, a serial number in
 * bytes 1 to 4, and a success flag in byte 5.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;

/**
 * 远程升级控制器软件
 */
public class Gate_CtrbUpdataApp extends BaseMessage
{

	/**
	 * 远程升级控制器软件
	 * 
	 * @param updataPackage 更新软件包
	 */
	public Gate_CtrbUpdataApp(Gate_CtrbUpdataAppPackage updataPackage)
	{
		// Four bytes are reserved for the serial number, and a null package leaves a body of just
		// those four bytes.
		int len = 4;
		{
			if (updataPackage.updataPackage != null)
			{
				len += updataPackage.updataPackage.length;
			}
		}

		msgBody = new byte[len];

		// The serial number is written big-endian, e.g. 258 (0x00000102) gives 00 00 01 02.
		msgBody[0] = (byte) ((updataPackage.serialNumber >> 24) & 0xFF);
		msgBody[1] = (byte) ((updataPackage.serialNumber >> 16) & 0xFF);
		msgBody[2] = (byte) ((updataPackage.serialNumber >> 8) & 0xFF);
		msgBody[3] = (byte) (updataPackage.serialNumber & 0xFF);

		if (updataPackage.updataPackage != null)
		{
			// The package data starts at offset 4, right after the serial number.
			System.arraycopy(updataPackage.updataPackage, //
					0, //
					msgBody, //
					4, //
					updataPackage.updataPackage.length);
		}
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
			byte result = 0;

            if (buff.length >= 1)
            {
                result = buff[0];
            }

            return result;
		}
		/**
		 * 流水號
		 * 
		 * @return 流水號
		 */
		public final int getSerialNumber()
		{
			int serialNumber = 0;

            // The serial number needs at least five bytes; shorter replies give 0.
            if (buff.length >= 5)
            {
            	serialNumber = ((buff[1] & 0xFF) << 24) + 
        				((buff[2] & 0xFF) << 16) + 
        				((buff[3] & 0xFF) << 8) + 
        				(buff[4] & 0xFF);
            }

            return serialNumber;
		} 
		
		/**
		 * 升级软件是否成功
		 * 
		 * @return true 成功；false 失败
		 */
		public final boolean getIsSuccessded()
		{ 
			boolean isSuccessded = false;

            if (buff.length >= 6)
            { 
            	// Success means byte 5 equals 0. Any nonzero value, or a reply shorter than six
            	// bytes, counts as failure.
            	isSuccessded = (buff[5] == 0);
            } 

            return isSuccessded;
		} 
	}
}
