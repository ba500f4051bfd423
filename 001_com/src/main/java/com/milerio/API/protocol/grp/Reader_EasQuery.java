/*
 * Queries the EAS setting and rebuilds an EasParameter from the reply, using the layout
 * Reader_EasConfig sends, shifted by one byte. getReceivedMessage unwraps rxData with
 * Decode.getRxMessageData, and ReceivedInfo does the parsing.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.EasParameter;

/**
 * EAS查询
 */
public class Reader_EasQuery extends BaseMessage
{
    /// 获取接收到的消息
    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] rcvmsgbody = Decode.getRxMessageData(this.rxData);
        if(rcvmsgbody==null)
            return null;
        return new ReceivedInfo(rcvmsgbody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /// EAS参数
        public final EasParameter getEasParam()
        {
            EasParameter easparam = null;

            // A reply under 2 bytes returns null. Mode 2 at byte 1 returns an EasParameter whose
            // fields all keep their defaults.
            if(this.buff.length>=2) {
                easparam = new EasParameter();
                if (this.buff[1] != 0x02)
                {
                    if (buff != null && this.buff.length >= 2)
                        easparam.mode = this.buff[1];
                    if (buff != null && this.buff.length >= 3)
                        easparam.Time = this.buff[2];
                    // Only mode 1 with at least 27 bytes gets EPC from bytes 3 to 14 and Mask from
                    // bytes 15 to 26.
                    if (this.buff[1] == 0x01 && this.buff.length >= 27) {
                        easparam.EPC = new byte[12];
                        System.arraycopy(this.buff, 3, easparam.EPC, 0, 12);
                        easparam.Mask = new byte[12];
                        System.arraycopy(this.buff, 15, easparam.Mask, 0, 12);
                    }
                }
            }
            return easparam;

        }
    }
}
