/*
 * Builds a one-byte GPI trigger query from a port value and parses the reply body into a
 * GpiTrigerParameter. getReceivedMessage wraps msgBody in the nested ReceivedInfo. Its
 * getGpiTriggerParam reads the buffer in a fixed order: start condition, a length-prefixed
 * embedded message, stop condition, then stop time.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.core.IMessage;

public class MsgGpiTriggerQuery extends BaseMessage {

    public MsgGpiTriggerQuery(GpiTrigerParameter.GpiPort port) {
        msgBody = new byte[1];
        msgBody[0] = (byte) port.getValue();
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

        public final GpiTrigerParameter getGpiTriggerParam() {
            int p = 0;
            GpiTrigerParameter param = new GpiTrigerParameter();
            param.StartCondition = GpiTrigerParameter.TriggerStartCondition.forValue(buff[p]);
            p++;
            // The embedded message length is an unsigned big-endian 16-bit value. For example,
            // bytes 0x01 0x02 give 258, so 258 message bytes follow.
            int msgLen = ((buff[p] & 0xFF) << 8) + (buff[p + 1] & 0xFF);
            p += 2;
            // The message is copied from index 1, after the head byte, into msgLen + 3 slots, so
            // the last two bytes stay zero.
            byte[] msgBuff = new byte[msgLen + 3];
            // frame head byte
            msgBuff[0] = -86;
            System.arraycopy(buff, p, msgBuff, 1, msgLen);
            p += msgLen;
            param.Msg = parseMessage(msgBuff);
            param.StopCondition = GpiTrigerParameter.TriggerStopCondition.forValue(buff[p]);
            p++;
            // Stop time is big-endian too; the short cast turns values from 0x8000 upward
            // negative.
            param.StopTime = (short) (((buff[p] & 0xFF) << 8) + (buff[p + 1] & 0xFF));
            return param;
        }

        private IMessage parseMessage(byte[] recvMsg) {
            IMessage msg = null;
            return msg;
        }
    }

}
