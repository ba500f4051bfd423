/*
 * Queries the frequency setting and unpacks the reply's three-byte big-endian frequencies into an
 * int array.
 */
package com.milerio.API.protocol.rrp;

/*
	0x11 查询频率设置
	应答包数据单元格式：第1个字节之后，每3个字节为一个频点，高字节在前。
	* */
public class MsgFreqQuery extends BaseMessage {
    public MsgFreqQuery()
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

        public final int[] getFreqList()
        {
            int[] lst = null;

            if (buff != null && buff.length > 1)
            {
                lst = new int[(buff.length - 1) / 3];
                // Entry i/3 reads bytes i, i+1 and i+2, starting after byte 0, so a 7-byte buffer
                // yields two values from bytes 1-3 and 4-6. A buffer of one byte or less returns
                // null.
                for (int i = 1; i < buff.length; i += 3)
                    lst[i / 3] = ((buff[i] & 0xff) << 16) + ((buff[i + 1] & 0xff) << 8) + (buff[i + 2] & 0xff);
            }

            return lst;
        }
    }
}
