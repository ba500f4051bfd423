/*
 * Decodes a power query reply made of antenna/power byte pairs into a map keyed by antenna.
 */
package com.milerio.API.protocol.gxp;

import java.util.HashMap;

public class MsgPowerQuery extends BaseMessage {

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final HashMap<Byte, Byte> getPowerList() {
            HashMap<Byte, Byte> powerList = new HashMap<>();
            // The loop steps by two, and a later duplicate antenna overwrites an earlier one. An
            // odd body length makes buff[i + 1] throw ArrayIndexOutOfBoundsException on the last
            // byte.
            for (int i = 0; i < buff.length; i = i + 2) {
                powerList.put(buff[i], buff[i + 1]);
            }
            return powerList;
        }

    }

}
