/*
 * Sets the working frequency region. The body holds a save flag and a region code, and
 * getStatusCode turns the reply's byte 0 into Success or Failed, or reports Timeout while rxData
 * is null. MsgFreqAreaQuery decodes the same codes back.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.FrequencyArea;

/*
	0xC3 设置工作频区
	命令数据格式：IsSave：1 Byte, 选择参数是否保存， 0代表工作参数不保存，重新上电参数需恢复 1发送参数保存 Frequency Area：频区码
	自定义频区： 00 FCC频区：08 ETSI频区：04 我国1区：02 我国2区：01
	韩国：16 JP：32
	* */
public class MsgFreqAreaConfig extends BaseMessage {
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

    public MsgFreqAreaConfig(FrequencyArea freqArea, boolean isSave)
    {
        msgBody = new byte[2];
        // Byte 0 is 1 to keep the setting after power loss, and 0 to apply it only until restart.
        msgBody[0] = (byte) (isSave ? 1 : 0);

        // Codes are written in hex, so KR is 0x16 (22) and JP is 0x32 (50), the values the query
        // side matches. A region with no case leaves byte 1 at 0.
        switch (freqArea)
        {
            case CN1:
                msgBody[1] = 0x02;
                break;
            case CN2:
                msgBody[1] = 0x01;
                break;
            case ETSI:
                msgBody[1] = 0x04;
                break;
            case FCC:
                msgBody[1] = 0x08;
                break;
            case KR:
                msgBody[1] = 0x16;
                break;
            case JP:
                msgBody[1] = 0x32;
                break;
        }
    }

    /*
		0xC3 设置工作频区
		格式：Result 0-1 0代表失败，1代表成功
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
