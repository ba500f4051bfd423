/*
 * Sends a list of hop frequencies as a count byte followed by three big-endian bytes per
 * frequency. The one-byte reply flag maps to a status, with Timeout while rxData is null.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;

/*
	0xD7 设置跳频频点
	命令数据格式：频点个数(1 Byte)，之后每个频点3个字节，高字节在前。
	如果是定频，频点个数为1。
	* */
public class MsgFreqConfig extends BaseMessage
{
    @Override
    public MsgStatusCode getStatusCode()
    {
        if (rxData == null)
            return MsgStatusCode.Timeout;

        if (getReceivedMessage().getResult() != true)
            statusCode = MsgStatusCode.Failed;
        else
            statusCode = MsgStatusCode.Success;

        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value)
    {
        statusCode = value;
    }

    public MsgFreqConfig(int[] freqs)
    {
        // The body is one count byte plus three bytes per frequency; a null array yields the
        // single byte 0.
        int len = 1;
        if (freqs != null)
            len += freqs.length * 3;

        msgBody = new byte[len];
        // The cast keeps only the low eight bits of the array length, so the count field holds
        // lengths up to 255.
        msgBody[0] = (byte) (freqs != null ? freqs.length : 0);

        if (freqs != null)
        {
            for (int i = 0; i < freqs.length; i++)
            {
                // Bits above 23 are dropped; 920125 (0x0E0A3D) becomes the bytes 0x0E, 0x0A, 0x3D.
                msgBody[3 * i + 1] = (byte)((freqs[i] >> 16) & 0xff);
                msgBody[3 * i + 2] = (byte)((freqs[i] >> 8) & 0xff);
                msgBody[3 * i + 3] = (byte)(freqs[i] & 0xff);
            }
        }
    }

    /*
		0xD7 当前频率设置，命令
		应答包数据单元格式：Result(1 Byte) 0-1：0，表示设置失败；1:设置成功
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

        public final boolean getResult()
        {
            boolean res = false;

            if (buff.length >= 1)
                res = (buff[0] == 1);

            return res;
        }
    }
}
