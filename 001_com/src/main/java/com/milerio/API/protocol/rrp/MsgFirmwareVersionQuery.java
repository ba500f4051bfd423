/*
 * Requests the module firmware version and formats the reply bytes as a dotted version string.
 */
package com.milerio.API.protocol.rrp;

/*
	0x09 获取模块固件版本
	* */
public class MsgFirmwareVersionQuery extends BaseMessage {
    public MsgFirmwareVersionQuery()
    {
    }

    /*
		0x09 获取模块固件版本
		载荷数据：读写器版本号
	* */
    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;

        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * Needs at least three bytes, else returns "". Each byte is appended as a signed decimal
         * followed by a dot, so {1, 2, 3} gives "V1.2.3.".
         */
        public final String getVersion()
        {
            String ver = "";

            if (buff.length >= 3)
            {
                ver = "V";
                for (int i = 0; i < buff.length; i++)
                    ver += buff[i] + ".";
            }

            return ver;
        }
    }
}
