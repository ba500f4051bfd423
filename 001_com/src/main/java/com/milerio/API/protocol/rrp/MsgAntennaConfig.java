package com.milerio.API.protocol.rrp;

import com.milerio.API.MsgStatusCode;

/**
   * Set the antenna information (the indexing antenna and the conditional inventory antenna)
 */
public class MsgAntennaConfig extends BaseMessage {
        /**
         * Initializes a new instance of the  MsgAntennaConfig class.
         * @param antenna The inventory antenna to set.
         *                Bit0-bit15 is the antenna mapping bit.
                            For example: when bit = 0x05, it means that the first and third antennas are selected, or the BIT0 and BIT2 are selected.
         * @param isSave Whether to save
         */
    public MsgAntennaConfig(short antenna, boolean isSave) {

        // Byte 0 is the save flag, 1 or 0. Bytes 1 and 2 are the antenna mask with the high byte
        // first, so mask 0x0005 is sent as 00 05.
        msgBody = new byte[3];
        msgBody[0] = (byte)(isSave ? 1 : 0);

        msgBody[1] = (byte)(antenna>>8);
        msgBody[2] = (byte)(antenna&0xFF);
    }

    /**
     * Return the specific ReceivedInfo type object of this command.
     */
    public final ReceivedInfo getReceivedMessage() {
        // Before a reply arrives, msgBody is still the request body. getStatusCode checks rxData
        // first for that reason.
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
         * Obtain the results of the command.
         */
        public final boolean getResult() {
            boolean res = false;
            // The result is true only when the first reply byte is 1. An empty body counts as
            // false.
            if(buff.length >=1){
                res = buff[0] ==1;
            }
            return res;
        }
    }

    /**
     * Gets information about this message's execution results.
     */
    public MsgStatusCode getStatusCode() {
        // Without a reply this returns Timeout and leaves the stored status unchanged.
        if(rxData ==null){
            return MsgStatusCode.Timeout;
        }
        // Unlike the base class, a reply alone is not enough: its first byte decides between
        // Success and Failed.
        if(getReceivedMessage().getResult()){
            statusCode = MsgStatusCode.Success;
        }else {
            statusCode = MsgStatusCode.Failed;
        }
        return statusCode;
    }

    /**
     * Set information about this message's execution results.
     * @param value MsgStatusCode object.
     */
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }
}
