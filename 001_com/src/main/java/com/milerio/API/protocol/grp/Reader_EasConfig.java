/*
 * Encodes an EasParameter as an EAS configuration request and reads a one-byte result. The
 * constructor picks the body layout by mode. getReceivedMessage unwraps the reply with
 * Decode.getRxMessageData before wrapping it in ReceivedInfo. Reader_EasQuery parses the same
 * layout starting at reply byte 1.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.EasParameter;

///EAS配置
public class Reader_EasConfig extends BaseMessage
{
    public Reader_EasConfig(){}
    public Reader_EasConfig(EasParameter easparam)
    {

        // A mode other than 1, 2 or 18 to 20 leaves msgBody unassigned.
        switch (easparam.mode)
        {
            case 0x01:
                // Mode 1 sends mode, then Time, then EPC and Mask, skipping each one that is null.
                // With a 12-byte EPC and a 12-byte Mask the body is 2 + 12 + 12 = 26 bytes.
                int msgbodylen = 2;
                if(easparam.EPC!=null)
                    msgbodylen+=easparam.EPC.length;
                if(easparam.Mask!=null)
                    msgbodylen+=easparam.Mask.length;
                this.msgBody = new byte[msgbodylen];
                int index=0;
                this.msgBody[index] = easparam.mode;
                index++;
                this.msgBody[index] = easparam.Time;
                index++;
                if(easparam.EPC!=null)
                {
                    System.arraycopy(easparam.EPC,0,this.msgBody,index,easparam.EPC.length);
                    index+=easparam.EPC.length;
                }
                if(easparam.Mask!=null)
                {
                    System.arraycopy(easparam.Mask,0,this.msgBody,index,easparam.Mask.length);
                    index+=easparam.Mask.length;
                }
                break;
            case 0x02:
                // Mode 2 sends 26 bytes with only the mode set; Time, EPC and Mask are not
                // written.
                this.msgBody = new byte[26];
                this.msgBody[0] = easparam.mode;
                break;

            case 18:
            case 19:
            case 20:
                // Modes 18, 19 and 20 send just mode and Time.
                this.msgBody = new byte[2];
                this.msgBody[0] = easparam.mode;
                this.msgBody[1] = easparam.Time;
                break;
        }
    }

    /// 获取接收到的消息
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
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }
        //配置结果
        public final byte getConfigResult()
        {
            byte configresult = 0;
            if(this.buff.length>=1)
                configresult = this.buff[0];
            return configresult;
        }
    }
}
