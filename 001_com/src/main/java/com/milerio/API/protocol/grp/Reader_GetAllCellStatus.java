/*
 * Sends one antenna byte and returns a Hashtable of 16 on/off flags keyed 1 to 16.
 * getReceivedMessage unwraps rxData with Decode.getRxMessageData, and the inner ReceivedInfo reads
 * two bitmask bytes.
 */
package com.milerio.API.protocol.grp;

import java.util.Hashtable;

public class Reader_GetAllCellStatus  extends BaseMessage
{

    public Reader_GetAllCellStatus()
    {
    }
    public Reader_GetAllCellStatus(byte ant)
    {
        this.msgBody = new byte[1];
        this.msgBody[0] = ant;
    }
    /// 获取接收到的消息
    @Override
    public ReceivedInfo getReceivedMessage() {
        byte[] rcvmsgbody = Decode.getRxMessageData(this.rxData);
        if(rcvmsgbody==null)
            return null;
        return new ReceivedInfo(rcvmsgbody);
    }
    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }
        public Hashtable<Integer,Boolean> Status()
        {
            Hashtable<Integer,Boolean> liststatus = new Hashtable<>();
            // Needs at least 5 bytes, otherwise the table is empty; only bytes 1 and 2 are read.
            if (this.buff.length >= 5)
            {
                // Bit i of byte 1 sets key i+1 and bit i of byte 2 sets key i+9, low bit first.
                // For example, byte 1 = 0x05 marks keys 1 and 3 true.
                for (int i = 0; i < 8; i++)
                {
                    if(((this.buff[1]>>i)&0x01)==1)
                    {
                        liststatus.put(i+1,true);
                    }else
                    {
                        liststatus.put(i+1,false);
                    }
                    if(((this.buff[2]>>i)&0x01)==1)
                    {
                        liststatus.put(i+9,true);
                    }else
                    {
                        liststatus.put(i+9,false);
                    }
                }
            }
            return liststatus;
        }

    }
}
