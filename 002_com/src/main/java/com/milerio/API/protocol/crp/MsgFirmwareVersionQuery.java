/*
 * Formats the firmware version reply body as a dotted string.
 */
package com.milerio.API.protocol.crp;

/**
 * 功    能:固件版本查询指令消息封包和解析
 */
public class MsgFirmwareVersionQuery extends BaseMessage
{


    // 检查接收帧
    @Override
    public final MsgFirmwareVersionQuery.ReceivedInfo getReceivedMessage()
    {
        if (this.msgBody == null)
            return null;
        else
            return new MsgFirmwareVersionQuery.ReceivedInfo(this.msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] msgBody)
        {
            super(msgBody);
        }

        public final String getVersion()
        {
            String result = "";
            // A body under four bytes gives an empty string. Otherwise byte 0 is skipped and each
            // later byte is appended as a signed decimal followed by a dot, so {0,1,2,3} gives
            // "V1.2.3." and a byte 0x80 prints as -128.
            if (this.buff.length >= 4)
            {
                result = "V";
                for (int i = 1; i < this.buff.length; i++)
                {
                    result = result + this.buff[i] + ".";
                }

            }
            return result;
        }
    }
}
