/*
 * Builds a one-byte antenna configuration message, whose body is 0 by default or the given antenna
 * byte, and judges its reply: no received data means Timeout, a decoded reply whose first byte is
 * 0x10 means Success, and anything else means Failed.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.MsgStatusCode;

public class WorkAntennaConfig extends BaseMessage
{	
		public WorkAntennaConfig() {
			 msgBody=new byte[] { 0x00 };
		}
		
		public WorkAntennaConfig(byte antenna) {
            msgBody=new byte[] { antenna };
        }

	@Override
    public MsgStatusCode getStatusCode() {
        if (rxData == null) {
            return MsgStatusCode.Timeout;
        }
        ReceivedInfo info = getReceivedMessage();
        // The computed result is also stored in statusCode, so reading that field later gives the
        // last judged status.
        if (info != null && info.getConfigResult() == 0x10) {
            statusCode = MsgStatusCode.Success;
        } else {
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
        if (data == null) {
            return null;
        }
        return new WorkAntennaConfig.ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
       
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final byte getConfigResult() {
            byte res = 0;
            // An empty reply yields 0, which getStatusCode treats as Failed.
            if (buff.length >= 1) {
                res = buff[0];
            }
            return res;
        }
    }
}
