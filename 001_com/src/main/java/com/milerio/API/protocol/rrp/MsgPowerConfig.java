/*
 * Builds the six-byte request body that sets an antenna's read and write power, and reads success
 * from the reply's first byte. getStatusCode returns Timeout without rxData, and otherwise Success
 * or Failed from that flag.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;

public class MsgPowerConfig extends BaseMessage {
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final boolean getResult() {
            boolean res = false;
            if (buff.length >= 1)
                res = buff[0] == 1;
            return res;
        }
    }

    public MsgPowerConfig(boolean isOpen, boolean isSave, byte antennaNum, short readPower, short writePower) {
        msgBody = new byte[6];
        // Byte 0 is built by adding to a zeroed array: bit 0 is set when isOpen is false and bit 1
        // when isSave is true, so isOpen true with isSave true gives 2. Powers go big-endian, so
        // readPower 3000 is sent as 0x0B 0xB8.
        msgBody[0] += (byte) (isOpen ? 0 : 1);
        msgBody[0] += (byte) (isSave ? 2 : 0);
        msgBody[1] = antennaNum;
        msgBody[2] = (byte) (readPower >> 8);
        msgBody[3] = (byte) (readPower & 0xff);
        msgBody[4] = (byte) (writePower >> 8);
        msgBody[5] = (byte) (writePower & 0xff);
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (rxData == null)
            return MsgStatusCode.Timeout;
        if (getReceivedMessage().getResult())
            statusCode = MsgStatusCode.Success;
        else
            statusCode = MsgStatusCode.Failed;
        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }
}
