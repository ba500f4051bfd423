/*
 * Models a GPI trigger-stop notification that can be built from a raw received buffer.
 * getReceivedMessage wraps msgBody so that getGpiState can read it. Only a body of exactly ten
 * bytes is parsed: port, level, then eight more bytes.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.entityclass.Gate_GpiTriggerStateParameter;

public class MsgGpiTriggerStop extends BaseMessageNotification {
    public MsgGpiTriggerStop() {
    }

    public MsgGpiTriggerStop(byte[] rxBuff) {
        rxData = rxBuff;
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final Gate_GpiTriggerStateParameter getGpiState() {
            Gate_GpiTriggerStateParameter gpiState = null;
            // Any other body length yields null, so callers must check the result before use.
            if (buff.length == 10) {
                gpiState = new Gate_GpiTriggerStateParameter();
                gpiState.port = buff[0];
                gpiState.level = buff[1];
                byte[] time = new byte[8];
                System.arraycopy(buff, 2, time, 0, time.length);
            }
            return gpiState;
        }
    }
}
