/*
 * Builds the EAS configuration request. An enabled setting is packed as flag, time, then the
 * optional EPC and mask bytes, while a disabled setting sends a fixed 26-byte body holding only
 * the flag. The reply yields a one-byte result.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.EasParameter;

/**
 * 配置EAS消息
 */
public class Gate_EasConfig extends BaseMessage
{

	/**
	 * 配置EAS
	 * 
	 * @param param 配置參數
	 */
	 public Gate_EasConfig(EasParameter param)
	 {
		 // The length is two bytes for flag and time, plus the EPC and mask lengths, each counted
		 // only when non-null, e.g. a 12-byte EPC and a 12-byte mask give 26.
		 if (param.Enable)
         {
			 int len = 2;
             {
            	 if(param.EPC != null)
            	 {
            		 len += param.EPC.length;
            	 }
            	 if(param.Mask != null)
            	 {
            		 len += param.Mask.length;
            	 }
             }
             
             msgBody = new byte[len];
             int pos = 0;
             
             // Enable is true inside this branch, so byte 0 is always 1 here.
             msgBody[pos++] = (byte)(param.Enable ? 1 : 2);
             msgBody[pos++] = param.Time;
             if(param.EPC != null)
             {
                 System.arraycopy(param.EPC, 0, msgBody, pos, param.EPC.length);
                 pos += param.EPC.length;
             }
             if(param.Mask != null)
             {
                 System.arraycopy(param.Mask, 0, msgBody, pos, param.Mask.length);
                 pos += param.Mask.length;
             }
         }
         else
         {
             // When disabled, the body is 26 bytes with byte 0 set to 2 and the rest left at zero.
             msgBody = new byte[26];
             msgBody[0] = (byte)(param.Enable ? 1 : 2);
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
	}
}
