/*
 * Base for notifications the reader sends on its own. The constructor maps the subclass's simple
 * class name to a type through MessageType.msgClass. setReceivedData then fills the inherited
 * frame fields from a raw frame of that type. getStatusCode reports Success once a frame is
 * stored, and clone resets status, frame and error text so the object can be reused.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

public abstract class BaseMessageNotification extends MessageFrame implements
		IMessageNotification {

	protected byte[] rxData = null;

	protected int msgID;

	protected MsgStatusCode statusCode = MsgStatusCode.Timeout;

	protected String errInfo = "";

	/**
	 * 主动通知类消息的基类 构造函数,不可实例化
	 */
	public BaseMessageNotification() {
		String msgType = getMessageType();
		msgType = msgType.substring(msgType.lastIndexOf('.') + 1);
		if (MessageType.msgClass.containsKey(msgType))
			this.msgType = MessageType.msgClass.get(msgType);
	}

	public final byte[] getReceivedData() {
		return rxData;
	}

	public final void setReceivedData(byte[] value) {
		rxData = value;

		IsRS485 = Common.IsRS485(value);
		// For RS485 frames GetMessageID appends the address byte, so shifting right by 8 recovers
		// the type; for example 0x120003 gives 0x1200. A frame of another type only sets rxData.
		if ((IsRS485 ? Common.GetMessageID(value) >> 8 : Common.GetMessageID(value)) == msgType) {
			if (IsRS485)
				address = value[5];

			int p = 7 + (IsRS485 ? 1 : 0);

			if (value.length >= p + 2) {
				short len = (short) ((value[p - 2] << 8) + (value[p - 1] & 0xff));
				// The body starts at p. For example, without RS485 a 3-byte body needs 7 + 3 + 2 =
				// 12 bytes, the last two being the CRC.
				if (len >= 0 && p + len + 2 <= value.length) {
					bodyLength = len;
					msgBody = new byte[bodyLength];
					System.arraycopy(value, p, msgBody, 0, bodyLength);
				}

				crc = (short) ((value[value.length - 2] << 8) + (value[value.length - 1] & 0xff));
			}
		}
	}

	public final int getMessageID() {
		return msgID;
	}

	public MsgStatusCode getStatusCode() {
		if (rxData != null)
			statusCode = MsgStatusCode.Success;

		return statusCode;
	}

	public void setStatusCode(MsgStatusCode value) {
		statusCode = value;
	}

	public String getErrInfo() {
		return errInfo;
	}

	public final String getMessageType() {
		return getClass().toString();
	}

	public final String toXml() {
		return "";
	}

	/** {@inheritDoc} */
	public final IMessageNotification clone() {
		statusCode = MsgStatusCode.Timeout;
		rxData = null;
		errInfo = "";
		return this;
	}

	/**
	 * Gets the received message.
	 * 
	 * @return the received message
	 */
	public ReceivedInfo getReceivedMessage() {
		return null;
	}
}
