/*
 * Decodes a GPI trigger notification into a Gate_GpiTriggerStateParameter. getReceivedMessage
 * wraps the extracted message data. getGpiState reads the port, trigger action and level type from
 * the first three bytes and a timestamp from the remaining eight.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.Util;
import com.milerio.API.entityclass.Gate_GpiTriggerStateParameter;

/**
 * 接收GPI触发状态
 */
public class Reader_RxdGpiTriggerState extends BaseMessageNotification {


    /**
     * 接收GPI触发状态构造函数
     */
    public Reader_RxdGpiTriggerState()
    {
        
    }

    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if(data==null) return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] msgdata)
        {
            super(msgdata);
        }

        /**
         * 获取GPI触发状态
         * @return GPI触发状态
         */
        public final Gate_GpiTriggerStateParameter getGpiState() {
            Gate_GpiTriggerStateParameter Ret = null;
            // Only a reply of exactly 11 bytes is decoded; any other length, a longer one
            // included, gives null.
            if (this.buff.length == 11) {
                Ret = new Gate_GpiTriggerStateParameter();
                Ret.port=this.buff[0];//触发的GPI端口
                Ret.trigger=this.buff[1];//触发动作:0为触发吸合，1为触发释放落下
                Ret.level=this.buff[2];//电平类型，0为上升沿，1为下降沿

                // Bytes 3–10 are copied out and passed to Util.getUTC, which builds the time
                // value.
                byte[] timeBuf = new byte[8];
                System.arraycopy(buff, 3, timeBuf, 0, 8);
                Ret.time = Util.getUTC(timeBuf);


            }
            return Ret;
        }
    }

}
