/*
 * Requests the MCU hardware version, with no body set by this class, and formats the reply as a
 * dotted version string.
 */
package com.milerio.API.protocol.rrp;

/*
	0x0B 读取 MCU 硬件版本号
	载荷数据：读写器版本号
	* */
public class MsgHardwareVersionQuery extends BaseMessage {
    /*
		0x0B 读取 MCU 硬件版本号
		应答包数据单元格式: = 硬件版本号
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

        public final String getVersion()
        {
            String ver = "";

            // Fewer than three bytes give "". Otherwise each signed byte and a dot follow "V", so
            // {2, 0, 1} gives "V2.0.1.".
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
