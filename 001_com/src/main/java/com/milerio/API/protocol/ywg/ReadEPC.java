/*
 * Sends an EPC read request. Any reply counts as Success without its bytes being examined, and no
 * reply counts as Timeout. getReceivedMessage wraps the decoded bytes in a class with no field
 * accessors.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;

public class ReadEPC extends BaseMessage
{
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }
    }
    @Override
    public MsgStatusCode getStatusCode()
    {
        if (rxData == null) 
        {
            return MsgStatusCode.Timeout;
        }
        statusCode = MsgStatusCode.Success;

        return statusCode;
    }
    public void setStatusCode(MsgStatusCode value)
    {
        statusCode = value;
    }
    
    @Override
    public final ReceivedInfo getReceivedMessage() 
    {
        // Null when Decode yields no data, so callers must check before use.
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null) 
        {
            return null;
        }
        return new ReceivedInfo(data);
    }
}
