/*
 * Reads the Gen2 air-interface settings back and unpacks the first four reply bytes into a
 * Gen2Param, using the bit layout MsgGen2ParamConfig writes.
 */
package com.milerio.API.protocol.rrp;

/*
	0xCB 查询空中参数设置（Gen2）
	应答包数据单元格式：共8个字节，前4个字节格式同设置命令的数据格式。
	* */
public class MsgGen2ParamQuery extends BaseMessage {
    public MsgGen2ParamQuery()
    {
    }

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

        public final Gen2Param getGen2Param()
        {
            Gen2Param gen2Param = null;

            // Returns null unless all eight bytes are present, even though only four are decoded.
            if (buff != null && buff.length >= 8)
            {
                gen2Param = new Gen2Param();
                // Masking with 0xff before the right shift stops sign extension. The byte 0xA0 is
                // -96 and would shift to -3, while 160 >> 5 gives 5.
                gen2Param.Select_Target = (byte) ((buff[0] & 0xff) >> 5);
                // The lower fields mask after shifting, so any extended sign bits are cut off
                // anyway.
                gen2Param.Select_Action = (byte) ((buff[0] >> 2) & 0x7);
                gen2Param.Select_IsTruncate = ((buff[0] & 0x02) > 0);
                gen2Param.IsAutoQ = ((buff[0] & 0x01) > 0);
                gen2Param.StartQ = (byte) ((buff[1] & 0xff) >> 4);
                gen2Param.MinQ = (byte) (buff[1] & 0xf);
                gen2Param.MaxQ = (byte) ((buff[2] & 0xff) >> 4);
                gen2Param.Query_DR = (byte) ((buff[2] >> 3) & 0x01);
                gen2Param.Query_M = (byte) ((buff[2] >> 1) & 0x03);
                gen2Param.Query_TRext = (byte) (buff[2] & 0x01);
                gen2Param.Query_Sel = (byte) ((buff[3] & 0xff) >> 6);
                gen2Param.Query_Session = (byte) ((buff[3] >> 4) & 0x03);
                gen2Param.Query_Target = (byte) ((buff[3] >> 3) & 0x01);
                gen2Param.LinkFrequency = (byte) (buff[3] & 0x07);
            }

            return gen2Param;
        }
    }
}
