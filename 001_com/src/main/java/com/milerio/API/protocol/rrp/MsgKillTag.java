/*
 * Builds the body of a command that kills a tag from the kill password and an optional filter that
 * selects the tag. The reply's byte 0 maps to a status, with Timeout while rxData is null, and
 * byte 1 carries an error code read by getErrflag.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;

/*
	0x65 杀死指定标签命令
	命令格式：KillPwd:	4字节杀死密码 Mask: 0x00:	No TAG Mask 0x01:	EPC区域进行 TAG Mask 0x02:	TID区域进行 TAG Mask MaskAddr: Mask 的起始比特地址 MaskLen: 按比特计数 MaskData: 掩码数据
	* */
public class MsgKillTag extends BaseMessage {
    public MsgKillTag(KillTagParameter param)
    {
        // Nine bytes fit a four-byte password plus five filter-header bytes; any filter data is
        // added after them.
        int len = 9;
        if (param.TagFilterParame != null && param.TagFilterParame.filterData != null)
            len += param.TagFilterParame.filterData.length;

        int p = 0;

        msgBody = new byte[len];
        System.arraycopy(param.KillPassword, 0, msgBody, p, param.KillPassword.length);
        p += param.KillPassword.length;

        if (param.TagFilterParame != null)
        {
            // The header is the MB value, then ptr and getLength as two big-endian bytes each, so
            // a ptr of 0x0020 becomes 0x00, 0x20.
            msgBody[p] = (byte) param.TagFilterParame.MB.getValue(); p++;
            msgBody[p] = (byte) (param.TagFilterParame.ptr >> 8); p++;
            msgBody[p] = (byte) (param.TagFilterParame.ptr & 0xff); p++;
            msgBody[p] = (byte) (param.TagFilterParame.getLength() >> 8); p++;
            msgBody[p] = (byte) (param.TagFilterParame.getLength() & 0xff); p++;
            if (param.TagFilterParame.filterData != null)
            {
                System.arraycopy(param.TagFilterParame.filterData, 0, msgBody, p, param.TagFilterParame.filterData.length);
                p += param.TagFilterParame.filterData.length;
            }
        }
        else
        {
            // Without a filter the five header bytes stay zero; only the cursor moves.
            p += 5;
        }
    }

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

    /*
		0x65 杀死指定标签命令
		应答包单元格式：Result(1 Byte) 0代表失败，1代表成功；Errflag(1 Byte) 错误码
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

        /**
         * Returns byte 1, or 0 when the buffer is shorter than two bytes.
         */
        public final byte getErrflag()
        {
            byte res = 0;

            if (buff.length >= 2)
                res = buff[1];

            return res;
        }
    }
}
