/*
 * Sends a restart request and judges the reply's first byte. getStatusCode reports Timeout when
 * nothing came back, Success when that byte is 0, and Failed otherwise.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;

public class ReStart extends BaseMessage
{
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }
        
        public final byte getConfigResult()
        {
            // Returns 0 for an empty reply, so an empty buffer counts as Success in getStatusCode.
            byte res = 0;
            if (buff.length >= 1)
            {
                res = buff[0];
            }
            return res;
        }
    }
    
    @Override
    public MsgStatusCode getStatusCode()
    {

        // Timeout is returned without being stored in statusCode.
        if (rxData == null)
        {
            return MsgStatusCode.Timeout;
        }
        // A reply from which Decode extracts no data gives null here and is reported as Failed.
        ReceivedInfo info = getReceivedMessage();
        if (info != null && info.getConfigResult() == 0)
        {
            statusCode = MsgStatusCode.Success;
        }
        else
        {
            statusCode = MsgStatusCode.Failed;
        }
        return statusCode;
        
    }
    public void setStatusCode(MsgStatusCode value)
    {
        statusCode = value;
    }

    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
        {
            return null;
        }
        return new ReceivedInfo(data);
    }
}
