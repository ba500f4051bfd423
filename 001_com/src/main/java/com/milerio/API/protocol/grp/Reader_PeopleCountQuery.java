/*
 * Sends a people-count query to a gate reader and decodes the reply into a
 * Gate_PeopleCountQueryParameter. getReceivedMessage extracts the message data from rxData and
 * wraps it in the nested ReceivedInfo. ReceivedInfo then reads three big-endian 32-bit counters
 * and a display-mode byte from fixed offsets.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_PeopleCountQueryParameter;
import com.milerio.API.util.BytesUtil;

import java.nio.ByteOrder;

/**
 * 查询闸机人数信息
 */
public class Reader_PeopleCountQuery extends BaseMessage {

    public Reader_PeopleCountQuery()
    {

    }
    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        // When Decode yields no message data this returns null, so callers must check before using
        // the result.
        byte[] data = Decode.getRxMessageData(this.rxData);
        if(data==null) return null;
        return new ReceivedInfo(data);
    }
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] msgdata)
        {
            super(msgdata);
        }
        public final Gate_PeopleCountQueryParameter getGate_PeopleCountParam(){
            Gate_PeopleCountQueryParameter Ret = null;
            // Needs 14 bytes: byte 0 is skipped, bytes 1–4, 5–8 and 9–12 hold the counters and
            // byte 13 holds the mode, and shorter data gives null. For example, bytes 5–8 of 00 00
            // 01 2C set in to 300.
            if (this.buff.length >= 14){
                Ret = new Gate_PeopleCountQueryParameter();
                Ret.inter = BytesUtil.getInt(BytesUtil.readBytes(buff, 1, 4), ByteOrder.BIG_ENDIAN);
                Ret.in = BytesUtil.getInt(BytesUtil.readBytes(buff, 5, 4), ByteOrder.BIG_ENDIAN);
                Ret.out = BytesUtil.getInt(BytesUtil.readBytes(buff, 9, 4), ByteOrder.BIG_ENDIAN);
                Ret.displayMode = buff[13];
            }
            return Ret;
        }
    }

}
