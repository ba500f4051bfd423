/*
 * Reads the RSSI switch reply: a result byte at payload offset 0, an enable flag at 1 and a signed
 * two-byte RSSI at 2-3. Status is Timeout for null rxData, Success for a result of 0 and Failed
 * otherwise.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;

/**
 * 获取RSSI状态
 */
public class GetRSSISwitch extends BaseMessage {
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
			// An empty payload keeps 0, so it reads as Success.
			byte res = 0;
			if (buff.length >= 1)
				res = buff[0];
			return res;
		}
		// 获取RSSI使能状态.
		public final boolean getisEnable() {
			// Only exactly 0x01 counts as enabled; any other value, or a payload under two bytes,
			// gives false.
			boolean enable = false;
			if (buff.length > 1)
				enable = buff[1] == 0x01;
			return enable;
		}
		// 获取rssi.
		public final short getRSSI() {
			// The high byte sign-extends, so 0xFF 0x38 gives -200; fewer than four payload bytes
			// gives 0.
			short rssi = 0;
			// Byte 3 is added as an unsigned value, so 0x01,0x80 gives 256 + 128 = 384.
			if (buff.length > 3)
				rssi = (short) ((buff[2] << 8) + (buff[3] & 0xFF));
			return rssi;
		}
    }
}
