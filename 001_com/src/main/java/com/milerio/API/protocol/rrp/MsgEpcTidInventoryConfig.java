/*
 * Encodes the two flags of the EPC+TID fast-inventory setting into a two-byte body. The one-byte
 * reply flag maps to Success or Failed, or to Timeout while rxData is null.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;

/*
	0x51 设置读写器是否使用EPCTID 快速盘点方式
	命令数据单元格式：IsSave(1 Byte)：0-1，0代表仅运行更改的内存空间，重新上电后，本参数失效；1：保存本次设置的参数 IsEnable(1 Byte)：0-1，0：不使能此方式盘点，1：使能此方式盘点。
	* */
public class MsgEpcTidInventoryConfig extends BaseMessage {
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

    /**
     * Parameters arrive as (isEnable, isSave), but the body stores them the other way round: byte
     * 0 is the save flag and byte 1 the enable flag. Enabling without saving therefore gives {0,
     * 1}.
     */
    public MsgEpcTidInventoryConfig(boolean isEnable, boolean isSave)
    {
        msgBody = new byte[2];
        msgBody[0] = (byte) (isSave ? 1 : 0);
        msgBody[1] = (byte) (isEnable ? 1 : 0);
    }

    /*
		0x51 设置读写器是否使用EPCTID 快速盘点方式
		应答包数据单元格式：Result(1Byte)：0-1,0表示本命令失败，1表示本命令成功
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

            // Only the exact value 1 counts as success, so any other nonzero byte reads as
            // failure.
            if (buff.length >= 1)
                res = (buff[0] == 1);

            return res;
        }
    }
}
