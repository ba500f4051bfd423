/*
 * Builds a write command body for an 8-byte tag UID, and reads a two-byte reply made of an antenna
 * id and the written length.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.entityclass.WriteTagParameter;

public class MsgWrite6BTag extends BaseMessage {
    public WriteTagParameter writeParam;

    public MsgWrite6BTag(){}

    /**
     * The body is 8 UID bytes, the start address, the length, then length data bytes; a length of
     * 4 gives 14 bytes.
     */
    public MsgWrite6BTag(byte[] uid, byte startaddr, byte length,byte[] data){
        msgBody = new byte[10+length];

        System.arraycopy(uid,0,msgBody,0,8);
        msgBody[8]= startaddr;
        msgBody[9]= length;

        System.arraycopy(data,0,msgBody,10,length);
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = msgBody;
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final byte getAntId() {
            // Both getters return -1 unless the body is exactly two bytes long.
            return (this.buff.length == 2) ? this.buff[0] : -1;
        }

        public final byte getWriteLength() {
            return (this.buff.length == 2) ? this.buff[1] : -1;
        }
    }
}
