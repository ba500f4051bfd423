/*
 * Asks for one EAS mask-match entry by its number and decodes the reply into an EasMatchParameter.
 * The request body is that single byte. getReceivedMessage unwraps rxData with
 * Decode.getRxMessageData, and ReceivedInfo reads the fields starting at byte 1.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.EasMatchParameter;

///EAS Mask匹配查询
public class Reader_EasMaskMatchQuery extends BaseMessage {
    public Reader_EasMaskMatchQuery (){}
    public Reader_EasMaskMatchQuery (byte nO)
    {
        msgBody = new byte[]{nO};
    }

    ///获取接收到的消息
    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] rcvmsgbody = Decode.getRxMessageData(this.rxData);
        if(rcvmsgbody==null)
            return null;
        return new ReceivedInfo(rcvmsgbody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }
        ///EAS匹配参数
        public final EasMatchParameter getEasMatchParam()
        {

            EasMatchParameter easparam = null;
            // Each field is filled only when the reply is long enough: 2 bytes for nO, 3 for
            // enabled (any non-zero byte is true), and 27 for the 12-byte EPC at offset 3 and mask
            // at offset 15. Fields not filled keep the values a new EasMatchParameter holds.
            if(this.buff!=null)
            {
                easparam = new EasMatchParameter();
                if (this.buff.length >= 2)
                    easparam.nO = this.buff[1];
                if (this.buff.length >= 3)
                    easparam.enabled = this.buff[2] != 0;
                if (this.buff.length >= 27) {
                    System.arraycopy(buff, 3, easparam.ePC, 0, 12);
                    System.arraycopy(buff, 15, easparam.mask, 0, 12);
                }
            }
            return easparam;
        }
    }
}
