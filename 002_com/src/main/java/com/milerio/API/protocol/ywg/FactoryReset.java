/*
 * Wraps the factory-reset reply: getStatusCode gives Timeout when rxData is null, Success when the
 * first payload byte is 0, and Failed otherwise.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;

public class FactoryReset extends BaseMessage {
	
    public MsgStatusCode getStatusCode() {
    	if (rxData == null)
    		return MsgStatusCode.Timeout;
    	else {
    		// getReceivedMessage is null for a frame of 7 bytes or less, which counts as Failed.
    		if (getReceivedMessage() != null && getReceivedMessage().getConfigResult() == 0)
    			statusCode = MsgStatusCode.Success;
    		else
    			statusCode = MsgStatusCode.Failed;
    	}
    	return statusCode;
    }
    
    public void setStatusCode(MsgStatusCode value) {
    	statusCode = value;
    }
    
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
            return null;
        else
            return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }
        public final byte getConfigResult() {
            // An empty payload yields 0, which getStatusCode treats as Success.
            byte res = 0;
            if (buff.length >= 1)
                res = buff[0];
            return res;
        }
    }
}
