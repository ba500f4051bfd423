/*
 * Sends a trigger-frame configuration whose body is the protocol byte followed by any
 * configuration bytes, then reads back a one-byte result from the reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_TriggerFrameParameter;

public class Gate_TriggerFrameConfig extends BaseMessage {
    public Gate_TriggerFrameConfig(Gate_TriggerFrameParameter param) {
        // With null configData the body is just the protocol byte; with 4 config bytes it is 5
        // bytes long.
        int len = 1;
        if (param.configData != null)
            len += param.configData.length;
        msgBody = new byte[len];
        msgBody[0] = param.protocol;
        if (param.configData != null)
            System.arraycopy(param.configData, 0, msgBody, 1, param.configData.length);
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
         * Returns the first reply byte, or 0 when the reply is empty.
         */
        public final byte getConfigResult() {
            byte res = 0;
            if (buff.length >= 1)
                res = buff[0];
            return res;
        }
    }
}
