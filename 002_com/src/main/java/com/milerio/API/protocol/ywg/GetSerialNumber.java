/*
 * Reads a string reply: a result byte at payload offset 0 and text after it. getStatusCode gives
 * Timeout for null rxData, Success for a result of 0 and Failed otherwise, including a frame
 * without payload.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;

/**
 * 读取自定义串口字符串
 */
public class GetSerialNumber extends BaseMessage {
    public MsgStatusCode getStatusCode() {
        if (rxData == null)
            return MsgStatusCode.Timeout;
        else {
			if (getReceivedMessage() != null && getReceivedMessage().getConfigResult() == 0)
				statusCode = MsgStatusCode.Success;
			else
				statusCode = MsgStatusCode.Failed;
        }
        return statusCode;
    }
    
    public void setStatusCode(MsgStatusCode value) {
    	statusCode = value;
    }

    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
            return null;
        else
            return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

		// 获取自定义串口字符串.
		public final String getcomStr() {
			// Text from offset 1 uses the platform default charset; one byte or fewer gives "".
			String str = "";
			if (buff.length > 1)
				str = new String(buff, 1,buff.length - 1);
			return str;
		}
		// 获取设备配置是否成功.
		public final byte getConfigResult() {
			// With no payload the result stays 0 and counts as Success.
			byte res = 0;
			if (buff.length >= 1)
				res = buff[0];
			return res;
		}
    }
}
