package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.ReceivedInfo;

/**
 * Base for request messages. Each subclass takes its msgType from MessageType.msgClass, looked up
 * by its simple class name.
 */
public abstract class BaseMessage extends MessageFrame implements IMessage {

	/**
	 * isReturn IMessage 的 GetIsReturn 的实现
	 */
	protected boolean isReturn = true;

	/**
	 * timeout IMessage 的 GetTimeout 的实现
	 */
	protected int timeout = 2000;

	/**
	 * rxData IMessage 的 GetReceivedData 的实现
	 */
	protected byte[] rxData = null;

	/**
	 * statusCode IMessage 的 GetStatusCode 的实现
	 */
	protected MsgStatusCode statusCode = MsgStatusCode.Timeout;

	/**
	 * txData IMessage 的 GetTransmitterData 的实现
	 */
	protected byte[] txData = null;

	/**
	 * errInfo IMessage 的 GetErrInfo 的实现
	 */
	protected String errInfo;

	/**
	 * Instantiates a new base message.
	 */
	public BaseMessage() {
		String msgType = getMessageType();
		// getMessageType gives e.g. "class com.milerio.API.protocol.gxp.MsgStop", so the text after
		// the last '.' is "MsgStop". A subclass whose name is not a key keeps msgType 0.
		msgType = msgType.substring(msgType.lastIndexOf('.') + 1);
		if (MessageType.msgClass.containsKey(msgType)) {
			this.msgType = MessageType.msgClass.get(msgType);
		}
	}

	public final boolean getIsReturn() {
		return isReturn;
	}

	public final void setIsReturn(boolean value) {
		isReturn = value;
	}

	public final int getTimeout() {
		return timeout;
	}

	public final void setTimeout(int value) {
		timeout = value;
	}

	public final byte[] getTransmitterData() {
		// Rebuilt from the frame on every call, so a value passed to setTransmitterData is
		// replaced on the next read.
		txData = super.GetMsgBuff();
		return txData;
	}

	public final void setTransmitterData(byte[] value) {
		txData = value;
	}

	public byte[] fromXml(String xmlStr) {
		return null;
	}

	public String toXml() {
		return "";
	}

	public final byte[] getReceivedData() {
		return rxData;
	}

	public final void setReceivedData(byte[] value) {
		// A null value is ignored. The body is replaced only when the frame's type (its ID
		// without the RS485 address) equals msgType and the declared length fits; otherwise the
		// previous msgBody stays.
		if (value != null) {
			rxData = value;

			IsRS485 = Common.IsRS485(value);
			if ((IsRS485 ? Common.GetMessageID(value) >> 8 : Common.GetMessageID(value)) == msgType) {
				if (IsRS485) {
					address = value[5];
				}
				// Body offset: header, two fixed bytes, two type bytes and two length bytes make
				// 7, or 8 with the RS485 address byte. The length is the two bytes just before p.
				int p = 7 + (IsRS485 ? 1 : 0);
				if (value.length >= p + 2) {
					short len = (short) ((value[p - 2] << 8) + (value[p - 1] & 0xff));
					// The body plus two CRC bytes must fit in the frame.
					if (len >= 0 && p + len + 2 <= value.length) {
						bodyLength = len;
						msgBody = new byte[bodyLength];
						System.arraycopy(value, p, msgBody, 0, bodyLength);
					}
					crc = (short) ((value[value.length - 2] << 8) + (value[value.length - 1] & 0xff));
				}
			}
		}
	}

	public final int getMessageID() {
		// With RS485 the address becomes the low byte, e.g. type 0x210 at address 3 gives 0x21003.
		int mid = msgType;
		if (IsRS485) {
			mid = (msgType << 8) + (address & 0xff);
		}
		return mid;
	}

	public MsgStatusCode getStatusCode() {
		// Any received data counts as Success; otherwise the last set value is returned, Timeout
		// by default.
		if (rxData != null) {
			statusCode = MsgStatusCode.Success;
		}
		return statusCode;
	}

	public void setStatusCode(MsgStatusCode value) {
		statusCode = value;
	}

	public String getErrInfo() {
		return errInfo;
	}

	protected final void getErrInfo(String errCode) {
	}

	public final String getMessageType() {
		return getClass().toString();
	}

	public String ToXml() {
		return "";
	}

	/**
	 * 重置状态码与接收数据后返回自身.
	 * 
	 * @return the i message notification
	 */
	public final IMessageNotification clone() {
		// Resets this instance and returns it. No copy is made, so the previous reply is lost.
		statusCode = MsgStatusCode.Timeout;
		rxData = null;
		errInfo = null;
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
