/*
 * Asks for the trigger-frame settings of one protocol, sending only that protocol byte. It
 * rebuilds a Gate_TriggerFrameParameter from the reply, in the same layout that
 * Gate_TriggerFrameConfig sends.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_TriggerFrameParameter;

public class Gate_TriggerFrameQuery extends BaseMessage {
    public Gate_TriggerFrameQuery(byte protocol) {
        msgBody = new byte[]{protocol};
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
            return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * Byte 0 is skipped, byte 1 is the protocol and the rest is config data; a 5-byte reply
         * gives 3 config bytes. Replies of 2 bytes or fewer return null, so an entry with no
         * config data can't be reported.
         */
        public final Gate_TriggerFrameParameter getGate_TriggerFrameParam() {
            Gate_TriggerFrameParameter param = null;
            if (buff.length > 2) {
                param = new Gate_TriggerFrameParameter();
                param.protocol = buff[1];
                param.configData = new byte[buff.length - 2];
                System.arraycopy(buff, 2, param.configData, 0, param.configData.length);
            }
            return param;
        }
    }
}
