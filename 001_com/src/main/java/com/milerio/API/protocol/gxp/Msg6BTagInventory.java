/*
 * Builds the 6B tag inventory request body and reads the reader's reply, where byte 0 of the reply
 * body decides Success or Failed.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.ScanTagParameter;

/**
 * 6B标签盘存
 */
public class Msg6BTagInventory extends BaseMessage {

	/**
	 * Msg6BTagInventory实例化.
	 */
	public Msg6BTagInventory() {
		// Default body: antenna mask 1 in bytes 0 to 3, big-endian, byte 4 set to 1 and byte 5
		// zero.
		msgBody = new byte[6];

		msgBody[0] = 0;
		msgBody[1] = 0;
		msgBody[2] = 0;
		msgBody[3] = 1;

		msgBody[4] = 1;
		msgBody[5] = 0;
	}

	/**
	 * Msg6BTagInventory实例化.
	 * 
	 * @param param
	 *            the param
	 */
	public Msg6BTagInventory(ScanTagParameter param) {
		int len = 6;

		if (param.userDataParameter != null) {
			len += 3;
		}

		msgBody = new byte[len];

		// The antenna is written big-endian, so antenna 5 gives 00 00 00 05. Without user data
		// byte 5 stays 0.
		msgBody[0] = (byte) (param.antenna >> 24);
		msgBody[1] = (byte) (param.antenna >> 16);
		msgBody[2] = (byte) (param.antenna >> 8);
		msgBody[3] = (byte) param.antenna;

		msgBody[4] = (byte) (param.isLoop ? 0x01 : 0x00);

		if (param.userDataParameter != null) {
			msgBody[5] = 1;
			msgBody[6] = 1;

			// Only indexes 1 and 2 of userDataParameter are copied, so it needs at least three
			// entries.
			msgBody[7] = param.userDataParameter[1];
			msgBody[8] = param.userDataParameter[2];
		}
	}

	/**
	 * GetStatusCode
	 */
	public MsgStatusCode getStatusCode() {
		if (rxData != null) {
			MsgTagInventory.ReceivedInfo result = this.getReceivedMessage();
			// msgBody holds the reply body only after setReceivedData has accepted a frame of this
			// type; otherwise byte 0 of the request body is read.
			if (result.getConfigResult() == 0) {
				statusCode = MsgStatusCode.Success;
			} else {
				statusCode = MsgStatusCode.Failed;
			}
		}
		return statusCode;
	}

	/**
	 * SetStatusCode
	 */
	public void setStatusCode(MsgStatusCode value) {
		statusCode = value;
	}

	/**
	 * Gets the received message.
	 * 
	 * @return the received message
	 */
	@Override
	public final MsgTagInventory.ReceivedInfo getReceivedMessage() {
		if (msgBody == null)
			return null;
		return new MsgTagInventory.ReceivedInfo(msgBody);
	}

	/** The Class ReceivedInfo. */
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		/**
		 * Instantiates a new received info.
		 * 
		 * @param buff
		 *            the buff
		 */
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}

		/**
		 * Gets the config result.
		 * 
		 * @return the config result
		 */
		public final byte getConfigResult() {
			return buff[0];
		}
	}
}
