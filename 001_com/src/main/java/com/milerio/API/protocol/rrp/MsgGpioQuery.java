package com.milerio.API.protocol.rrp;

import java.util.HashMap;

/*
	0x43 读通讯控制板 I/O 口状态
	命令数据单元格式：IOs(1 Byte)：1- 8 待查询的 IO，位图，每位表示一个 IO 当 SubID=0x01 时，有效 bit0:IO1 bit1:IO2 bit2:IO3 bit3:IO4 当 SubID=0x03 或 0x04 时，有效
	Bit4:IO5 bit5:IO6 bit6:IO7 bit7:IO8
	* */
public class MsgGpioQuery extends BaseMessage {
    /**
     * Builds the port mask in byte 0, bit n-1 for port n; byte 1 stays zero. Bits are added, not
     * ORed, so each port must appear at most once: listing port 1 twice adds 2 and selects port 2
     * instead. Values outside 1-8 are skipped.
     */
    public MsgGpioQuery(byte[] gpioPorts)
    {
        msgBody = new byte[2];
        for (byte gpio : gpioPorts)
        {
            switch (gpio)
            {
                case 1:
                    msgBody[0] += 1;
                    break;
                case 2:
                    msgBody[0] += 2;
                    break;
                case 3:
                    msgBody[0] += 4;
                    break;
                case 4:
                    msgBody[0] += 8;
                    break;
                case 5:
                    msgBody[0] += 16;
                    break;
                case 6:
                    msgBody[0] += 32;
                    break;
                case 7:
                    msgBody[0] += 64;
                    break;
                case 8:
                    msgBody[0] += (byte) 128;
                    break;
            }
        }
    }

    /*
		    0x43 读通讯控制板 I/O 口状态
            格式：Result(1Byte)：0-1 0代表失败，1代表成功 IO 状态：1 字节，位图，每位表示一个 IO 状态 0，表示底电平 1，表示高电平 bit0:
            IO1 bit1:IO2
            bit2:IO3 bit3:IO4 bit4:IO5 bit5:IO6 bit6:IO7 bit7:IO8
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
         * Reply byte 1 is the mask of reported ports and byte 2 their levels. Only ports whose
         * mask bit is set become keys, with true meaning high. Returns null for a reply of two
         * bytes or less.
         */
        public final HashMap<Byte, Boolean> getGpioInfo()
        {
            HashMap<Byte, Boolean> gi = null;

            if (buff != null && buff.length > 2)
            {
                gi = new HashMap<Byte, Boolean>();
                if ((buff[1] & 1) > 0)
                    gi.put((byte) 1, (buff[2] & 1) > 0);
                if ((buff[1] & 2) > 0)
                    gi.put((byte) 2, (buff[2] & 2) > 0);
                if ((buff[1] & 4) > 0)
                    gi.put((byte) 3, (buff[2] & 4) > 0);
                if ((buff[1] & 8) > 0)
                    gi.put((byte) 4, (buff[2] & 8) > 0);
                if ((buff[1] & 16) > 0)
                    gi.put((byte) 5, (buff[2] & 16) > 0);
                if ((buff[1] & 32) > 0)
                    gi.put((byte) 6, (buff[2] & 32) > 0);
                if ((buff[1] & 64) > 0)
                    gi.put((byte) 7, (buff[2] & 64) > 0);
                if ((buff[1] & 128) > 0)
                    gi.put((byte) 8, (buff[2] & 128) > 0);
            }

            return gi;
        }
    }
}
