/*
 * Parses a power query reply made of a flag byte followed by five-byte records, each holding an
 * antenna id and big-endian read and write powers. getPowerList turns the records into a map keyed
 * by antenna id.
 */
package com.milerio.API.protocol.rrp;

import java.util.HashMap;

public class MsgPowerQuery extends BaseMessage {
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final boolean getIsOpen() {
            boolean isOpen = false;
            // Open is reported when bit 0 is clear, the inverse of how MsgPowerConfig encodes
            // isOpen; a null or empty buffer gives false.
            if (buff != null && buff.length >= 1)
                isOpen = (buff[0] & 1) <= 0;
            return isOpen;
        }

        public final boolean getIsSave() {
            boolean isSave = false;
            if (buff != null && buff.length >= 1)
                isSave = (buff[0] & 2) > 0;
            return isSave;
        }

        /**
         * The first record for an id wins. An id-0 record fills ids 1 to 4 with one shared
         * PowerInfo, so a later record for id 2 is ignored. The bytes after the flag must form
         * whole records, or reading i+4 runs past the end and throws.
         */
        public final HashMap<Byte, PowerInfo> getPowerList() {
            HashMap<Byte, PowerInfo> powerList = new HashMap<>();
            for (int i = 1; i < buff.length; i += 5) {
                PowerInfo pi = new PowerInfo();
                pi.ReadPower = (short) (((buff[i + 1] & 0xff) << 8) + (buff[i + 2] & 0xff));
                pi.WritePower = (short) (((buff[i + 3] & 0xff) << 8) + (buff[i + 4] & 0xff));
                if (buff[i] == 0) {//如果天线ID为0，表示所有天线使用同一功率
                    for (byte j = 1; j <= 4; j++)
                        if (!powerList.containsKey(j))
                            powerList.put(j, pi);
                } else if (!powerList.containsKey(buff[i]))
                    powerList.put(buff[i], pi);
            }
            return powerList;
        }
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }
}
