/*
 * Decodes the reply to a GreetMessage into a ReceivedInfo with no accessors of its own, returning
 * null when Decode extracts no data.
 */
package com.milerio.API.protocol.ywg;

public class SearchModule extends GreetMessage
{
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }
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
