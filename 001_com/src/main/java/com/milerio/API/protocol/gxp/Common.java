package com.milerio.API.protocol.gxp;

/**
 * The Class Common.
 */
public class Common {

	/**
	 * 获取消息标识.
	 * 
	 * @param recvMsg
	 *            待解析的字节数组
	 * @return the message id
	 */
	public static int GetMessageID(byte[] recvMsg) {
		// Returns -1 for frames shorter than 5 bytes. The ID is the low 5 bits of byte 3 plus byte
		// 4, so bytes 0x22 0x10 give 0x210 with the RS485 flag masked out.
		int id = -1;

		if (recvMsg.length >= 5) {
			id = ((recvMsg[3] & 0x1f) << 8) + ((recvMsg[4] & 0xff));
		}

		if (IsRS485(recvMsg)) {
			id = (id << 8) + ((recvMsg[5] & 0xff));
		}

		return id;
	}

	/**
	 * 是否RS485传输的消息.
	 * 
	 * @param recvMsg
	 *            待解析的字节数组
	 * @return true, if is 485
	 */
	public static boolean IsRS485(byte[] recvMsg) {
		/* 判断长度是否错误 */
		if (recvMsg.length < 4)
			return false;

		// Bit 0x20 of byte 3 flags RS485.
		return (recvMsg[3] & 0x20) > 0;
	}

	/**
	 * 效验消息是否完整/正确.
	 * 
	 * @param msgbuff
	 *            待效验的字节数组
	 * @return true, if successful
	 */
	public static boolean Validate(byte[] msgbuff) {
		// The declared body length must equal total length minus p minus 4. Example: a non-RS485
		// frame with a 3-byte body has p = 5 and 12 bytes. Shorter buffers skip these checks and
		// go straight to CheckCRC.
		int p = 0;
		if (msgbuff.length >= 1) {
			if (msgbuff[p] != MessageFrame.getMsgHeader())
				return false;
			p++;
		}

		if (msgbuff.length >= 5) {
			p += 2;

			if ((msgbuff[p] & 0x20) > 0)
				p++;

			p += 2;
		}

		int len = 0;
		if (msgbuff.length >= p + 2) {
			len = (msgbuff[p] << 8) + ((msgbuff[p + 1] & 0xff));
			if (len + p + 4 != msgbuff.length)
				return false;
		}

		if (Checksum.CheckCRC(msgbuff) == false)
			return false;

		return true;
	}

}
