/*
 * Sends a new reader address as a one-byte body and reads the result from the reply. getStatusCode
 * decodes the reply through getReceivedMessage and maps a result byte of 0x10 to Success, any
 * other byte to Failed, and missing data to Timeout.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.MsgStatusCode;

/**
 * RFID Reader Address Config.
 */
public class ReaderAddressConfig extends BaseMessage {


    /**
     * Leaves msgBody unset; only the byte constructor builds a body.
     */
    public ReaderAddressConfig() {

    }

    /**
     * Set Rfid Reader Address.
     *
     * @param address new reader address
     */
    public ReaderAddressConfig(byte address) {
        msgBody = new byte[]{address};
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (rxData == null) {
            return MsgStatusCode.Timeout;
        } else {
            ReceivedInfo info = this.getReceivedMessage();
            byte configResult = info == null ? 0 : info.getConfigResult();
            if (configResult == 0x10)
                statusCode = MsgStatusCode.Success;
            else
                statusCode = MsgStatusCode.Failed;
        }

        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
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
            if (buff.length >= 1) {
                res = buff[0];
            }
            return res;
        }
    }
}
