/*
 * Decodes a notification that a trigger channel's data state changed. The received bytes go
 * through Decode.getRxMessageData and ReceivedInfo, and getTriggerState turns the two-byte payload
 * into a channel number and a start flag.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_TriggerRxdDataStateParameter;

public class Gate_TriggerRxdDataState extends BaseMessageNotification {

    public Gate_TriggerRxdDataState() {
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
         * Any payload that is not exactly two bytes long yields null.
         */
        public final Gate_TriggerRxdDataStateParameter getTriggerState() {
            Gate_TriggerRxdDataStateParameter gpiState = null;
            if (buff.length == 2) {
                gpiState = new Gate_TriggerRxdDataStateParameter();
                gpiState.channel = buff[0];
                // A second byte of 0 means start; every other value is read as not started.
                gpiState.isStart = buff[1] == 0;
            }
            return gpiState;
        }
    }
}
