/*
 * Writes output levels to the control board's IO ports. The constructor turns a port-to-level map
 * into a mask byte and a level byte. getStatusCode maps the reply flag to Success or Failed, or
 * reports Timeout while rxData is null.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;

import java.util.HashMap;

/*
	0x41 写通讯控制板 I/O 口状态
	命令数据单元格式：	IOs
	待设置的 IOs， 1 字节，位图，每位表示一个 IO 当SubID=0x01时，有效 bit0：IO1 bit1：IO2 bit2：IO3 bit3：IO4
	当SubID=0x03 或 0x04 时，有效 bit4：IO5 bit5：IO6 bit6：IO7 bit7：IO8 IO 必须是输出口 IO 状态 1 字节，位图，每位表示一个 IO 状态 0，表示底电平，1，表示高电平 bit0: IO1 bit1: IO2 bit2: IO3 bit3: IO4 bit4: IO5 bit5: IO6 bit6: IO7 bit7: IO8
	* */
public class MsgGpioConfig extends BaseMessage {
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

    public MsgGpioConfig(HashMap<Byte, Boolean> gpios)
    {
        msgBody = new byte[2];
        // Port n sets bit n-1 in byte 0, and also in byte 1 when its level is true; keys outside 1
        // to 8 are ignored. Map keys are unique, so each += acts like setting one bit.
        for (byte gpio : gpios.keySet())
        {
            switch (gpio)
            {
                case 1:
                    // Example: {1: true, 3: false} gives a mask of 1 + 4 = 5 and a level byte of
                    // 1.
                    msgBody[0] += 1;
                    msgBody[1] += (byte) (gpios.get(gpio) ? 1 : 0);
                    break;
                case 2:
                    msgBody[0] += 2;
                    msgBody[1] += (byte) (gpios.get(gpio) ? 2 : 0);
                    break;
                case 3:
                    msgBody[0] += 4;
                    msgBody[1] += (byte) (gpios.get(gpio) ? 4 : 0);
                    break;
                case 4:
                    msgBody[0] += 8;
                    msgBody[1] += (byte) (gpios.get(gpio) ? 8 : 0);
                    break;
                case 5:
                    msgBody[0] += 16;
                    msgBody[1] += (byte) (gpios.get(gpio) ? 16 : 0);
                    break;
                case 6:
                    msgBody[0] += 32;
                    msgBody[1] += (byte) (gpios.get(gpio) ? 32 : 0);
                    break;
                case 7:
                    msgBody[0] += 64;
                    msgBody[1] += (byte) (gpios.get(gpio) ? 64 : 0);
                    break;
                case 8:
                    // 128 does not fit a byte, so it is cast to -128. The addition still sets only
                    // bit 7, so a mask of 5 plus port 8 becomes 0x85.
                    msgBody[0] += (byte) 128;
                    msgBody[1] += (byte) (gpios.get(gpio) ? 128 : 0);
                    break;
            }
        }
    }

    /*
	    0x41 写通讯控制板 I/O 口状态
        格式：Result 1Byte 0-1：0代表失败，1代表成功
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
