/*
 * Queries whether EPC+TID fast inventory is on; byte 0 of the reply is the success flag and byte 1
 * the enable flag.
 */
package com.milerio.API.protocol.rrp;

/*
	0x52 查询读写器当前是否使用EPCTID 快速盘点方式
	应答包数据单元格式：Result(1 Byte)：0-1，0代表读取参数失败；1代表读取参数成功。IsEnable(1 Byte)：0-1，0：本读写器当前不使用EPCTID快速盘点方式；1：本读写器当前使用EPCTID快速盘点方式。
	* */
public class MsgEpcTidInventoryQuery extends BaseMessage {
    public MsgEpcTidInventoryQuery()
    {
        // The request body is two zero bytes.
        msgBody = new byte[2];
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

        public final boolean getResult()
        {
            boolean res = false;

            if (buff.length >= 1)
                res = (buff[0] == 1);

            return res;
        }

        /**
         * True only when the buffer holds at least two bytes and byte 1 equals 1; a shorter buffer
         * gives false.
         */
        public final boolean getIsEnable()
        {
            boolean res = false;

            if (buff.length >= 2)
                res = (buff[1] == 1);

            return res;
        }
    }
}
