/*
 * Packs the Gen2 air-interface settings of a Gen2Param into bit fields and maps the one-byte reply
 * flag to a status, with Timeout while rxData is null. MsgGen2ParamQuery unpacks the same layout.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;

/*
	0xC9 空中参数设置（Gen2）
	命令数据格式：
	字节0：bit7-5 Select命令的Target，bit4-2 Select命令的Action，bit1 Select命令是否截断，bit0 是否自动Q
	字节1：bit7-4 起始Q，bit3-0 最小Q
	字节2：bit7-4 最大Q，bit3 Query命令的DR，bit2-1 Query命令的M，bit0 Query命令的TRext
	字节3：bit7-6 Query命令的Sel，bit5-4 Query命令的Session，bit3 Query命令的Target，bit2-0 链路频率
	详细见G2 spec
	* */
public class MsgGen2ParamConfig extends BaseMessage {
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

    public MsgGen2ParamConfig(Gen2Param gen2Param)
    {
        // Eight bytes are allocated but only the first four are filled, so bytes 4 to 7 go out as
        // zero.
        msgBody = new byte[8];
        // Fields are joined with +, so each value must fit its bit width or it spills into the
        // next field. Target 4 with auto Q and nothing else gives 0x81.
        msgBody[0] = (byte) ((gen2Param.Select_Target << 5) + (gen2Param.Select_Action << 2) + (gen2Param.Select_IsTruncate ? 2 : 0) + (gen2Param.IsAutoQ ? 1 : 0));
        // StartQ takes the high nibble and MinQ the low one, so StartQ 4 with MinQ 0 gives 0x40.
        msgBody[1] = (byte) ((gen2Param.StartQ << 4) + (gen2Param.MinQ));
        msgBody[2] = (byte) ((gen2Param.MaxQ << 4) + (gen2Param.Query_DR << 3) + (gen2Param.Query_M << 1) + gen2Param.Query_TRext);
        msgBody[3] = (byte) ((gen2Param.Query_Sel << 6) + (gen2Param.Query_Session << 4) + (gen2Param.Query_Target << 3) + gen2Param.LinkFrequency);
    }

    /*
	0xC9 空中参数设置（Gen2）
	格式：Result 0-1  0代表失败，1代表成功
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
