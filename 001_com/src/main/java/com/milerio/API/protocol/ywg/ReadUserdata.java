/*
 * Wraps the decoded reply to a user-data read and exposes the reply's first byte as an error code.
 */
package com.milerio.API.protocol.ywg;

public class ReadUserdata extends BaseMessage
{
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

	 	public final byte getErrCode()

        {

            // Defaults to 0 for an empty reply, so a missing error byte reads the same as a zero
            // code.
            byte errCode = 0;

            if (buff.length >= 1)
            {
                errCode = buff[0];
            }

            return errCode;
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
