/*
 * Reads the frequency channel reply: a result byte at payload offset 0, then the channel as text
 * in the remaining bytes.
 */
package com.milerio.API.protocol.ywg;

/**
 * 获取频率信道
 */
public class GetFreqChannel extends BaseMessage {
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
            byte res = 0;
            if (buff.length >= 1)
                res = buff[0];
            return res;
        }
        // 获取频率信道.
		public final String getchannel() {
			// Decoded with the platform default charset; a payload of one byte or none gives an
			// empty string.
			String str = "";
			if (buff.length > 1)
				str = new String(buff, 1,buff.length - 1);
			return str;
		}
    }
}
