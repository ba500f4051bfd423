/*
 * Builds an inventory command body: an antenna byte and a loop flag, followed by optional tagged
 * parameters for tag selection, TID reading and user-data reading. The status is derived from the
 * first byte of the body once data has been received.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.ScanTagParameter;

public class MsgTagInventory extends BaseMessage {

    /**
     * The default body sets the antenna byte to 1 and turns looping on.
     */
    public MsgTagInventory(){
        msgBody = new byte[2];
        msgBody[0] = 0x01;
        msgBody[1] = 0x01;
    }

    public MsgTagInventory(ScanTagParameter asp) {
        // The size is computed before any byte is written: a selection adds an id, two length
        // bytes and its data, a TID adds three bytes and user data adds four. A 4-byte selection
        // with a TID gives 2+7+3 = 12.
        int p = 0, len = 2;
        if (asp.selectTagParameter != null)
            len += 3 + asp.selectTagParameter.length;
        if (asp.tidParameter != null)
            len += 3;
        if (asp.userDataParameter != null)
            len += 4;
        msgBody = new byte[len];
        msgBody[p++] = (byte) asp.antenna;
        msgBody[p++] = (byte) (asp.isLoop ? 1 : 0);

        if (asp.selectTagParameter != null) {
            msgBody[p++] = 0x01;
            msgBody[p++] = (byte) ((asp.selectTagParameter.length >> 8) & 0x0FF);
            msgBody[p++] = (byte) (asp.selectTagParameter.length & 0x0FF);
            System.arraycopy(asp.selectTagParameter, 0, msgBody, p, asp.selectTagParameter.length);
            p += asp.selectTagParameter.length;
        }

        if (asp.tidParameter != null) {
            msgBody[p++] = 0x02;
            // Only the first two bytes of tidParameter are copied.
            System.arraycopy(asp.tidParameter, 0, msgBody, p, 2);
            p += 2;
        }

        if (asp.userDataParameter != null) {
            msgBody[p++] = 0x03;
            System.arraycopy(asp.userDataParameter, 0, msgBody, p, 3);
            p += 3;
        }
    }


    @Override
    public MsgStatusCode getStatusCode() {
        // Without received data, the previously stored status is returned unchanged.
        if (rxData != null)
            if (getReceivedMessage().getConfigResult() == 0x00) statusCode = MsgStatusCode.Success;
            else statusCode = MsgStatusCode.Failed;

        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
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

        public final byte getConfigResult() {
            return buff[0];
        }
    }
}
