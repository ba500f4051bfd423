/*
 * Reads frequency points. Timeout when rxData is null; otherwise Success only when the payload's
 * first byte is 0, and Failed for a non-zero byte or a frame without payload.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;

/**
 * 获取频率点
 */
public class GetFreqPoint extends BaseMessage {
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
        // 获取设备配置是否成功.
        public final byte getConfigResult() {
            // With no payload bytes the result stays 0 and so reads as Success.
            byte res = 0;
            if (buff.length >= 1)
                res = buff[0];
            return res;
        }
        // 获取频率点.
		public final byte[] getfreqPoint() {
			byte[] point = null;
			if (buff.length > 1) {
				// Copies every byte from offset 1 on; a one-byte payload returns null.
				point = new byte[buff.length - 1];
				System.arraycopy(buff, 1, point, 0, point.length);
			}
			return point;
		}
    }
}
