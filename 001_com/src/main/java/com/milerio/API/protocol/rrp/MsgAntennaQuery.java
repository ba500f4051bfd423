package com.milerio.API.protocol.rrp;

/**
 * Queries the antenna setting
 */
public class MsgAntennaQuery extends BaseMessage {

    /**
     * Return the specific ReceivedInfo type object of this command.
     */

    public final ReceivedInfo getReceivedMessage() {
        // msgBody is the reply body after setReceivedData. Before that it is the empty default,
        // which yields 0.
        if(msgBody ==null){
            return null;
        }
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo{
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }
        /**
         * Antenna bit mask from the first two bytes of the reply.
         */
        public final short getAntenna() {
            short res = 0;
            // The mask is read with the high byte first, so 00 05 gives 5, meaning antennas 1 and
            // 3. Fewer than 2 bytes gives 0.
            if(buff.length >=2){
                res = (short)(((buff[0] & 0xFF) << 8) | (buff[1] & 0xFF));
            }
            return res;
        }

    }

}
