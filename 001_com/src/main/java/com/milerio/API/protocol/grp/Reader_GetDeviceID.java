/*
 * Sends a request with an empty body and reads a four-byte device identifier from the decoded
 * reply.
 */
package com.milerio.API.protocol.grp;

/**
 * 天线定位板序列号查询帧
 */
public class Reader_GetDeviceID extends BaseMessage
{
    public Reader_GetDeviceID() { msgBody = new byte[0]; }

    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] data = Decode.getRxMessageData(rxData);
        if(data == null) return null;
        return new ReceivedInfo(data);
    }

    /**
	 * 接收帧类定义
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
    	public ReceivedInfo(byte[] buff)
        {
        	super(buff);
        }

        public final byte[] getDeviceID()
        {
            byte deviceid[] = new byte[4];
            // Bytes 1 to 4 of the reply hold the identifier, so at least five bytes are needed; a
            // shorter or null payload yields four zero bytes instead of null.
            if(buff == null || buff.length < 5) return deviceid;
            System.arraycopy(buff, 1, deviceid, 0, 4);
            return deviceid;
        }
    }
}
