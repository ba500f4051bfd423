/*
 * Queries the GPI trigger of one port and decodes the reply into a GpiTrigerParameter. The
 * embedded message is rebuilt as a full frame and handed to Decode, which returns it as a message
 * object.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.core.IMessage;

/**   
 * CrpProtocol.MsgGpiTriggerQuery
 * GPIO Stop Trigger Query
 */
public class MsgGpiTriggerQuery extends BaseMessage
{
	public MsgGpiTriggerQuery(GpiTrigerParameter.GpiPort port)
	{
		msgBody = new byte[]{(byte) port.getValue()};
	}

	//region 接收的消息  
	public final ReceivedInfo getReceivedMessage()
	{
		if (msgBody == null)
		{
			return null;
		}
		return new ReceivedInfo(msgBody);
	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
		//region 构造函数  
		public ReceivedInfo(byte[] buff)
		{
			super(buff);
		}
		//endregion

		public final GpiTrigerParameter getGpiTriggerParam()
		{
			GpiTrigerParameter param = new GpiTrigerParameter();
			int p = 0;
			// The reply is read in this order: start condition, a big-endian two-byte length, that
			// many message bytes, stop condition, then a big-endian stop time.
			param.startCondition = GpiTrigerParameter.TriggerStartCondition.values()[buff[p]];
			p++;
			int msgLen = ((buff[p] & 0xff) << 8) | (buff[p + 1] & 0xff);
			p += 2;
			// Three bytes must remain after the message. For a 10-byte reply with length 4, 4 > 10
			// - 3 - 3 is false, so decoding goes on; a larger length returns with only
			// startCondition set.
			if (msgLen > buff.length - p - 3)
			{
				return param;
			}
			// The frame is rebuilt as 0xAA, the message bytes and a two-byte CRC computed over
			// those bytes, and then parsed.
			byte[] msgBuff = new byte[msgLen + 3];
			msgBuff[0] = (byte) 0xaa;
			System.arraycopy(buff, p, msgBuff, 1, msgLen);
			System.arraycopy(Checksum.computeCRC(java.util.Arrays.copyOfRange(msgBuff, 1, msgLen + 1), msgLen), 0, msgBuff, msgLen + 1, 2);
			param.msg = (IMessage) new Decode().parseMessageNotification(msgBuff);
			p += msgLen;
			param.stopCondition = GpiTrigerParameter.TriggerStopCondition.values()[buff[p]];
			p++;
			param.stopTime = (short) (((buff[p] & 0xff) << 8) | (buff[p + 1] & 0xff));
			return param;
		}
	}
}// class MsgGpiTriggerQuery
