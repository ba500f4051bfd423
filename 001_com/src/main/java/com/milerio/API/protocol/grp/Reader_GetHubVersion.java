/*
 * Requests a version, optionally for one antenna number given as a one-byte body, and splits the
 * decoded reply into the antenna number at byte 0 and an eight-byte version block after it.
 */
package com.milerio.API.protocol.grp;

/**
 * 天线定位板版本查询帧
 */
public class Reader_GetHubVersion extends BaseMessage
{
    public Reader_GetHubVersion() { }
    public Reader_GetHubVersion(byte antNum)
    {
       msgBody = new byte[1];
       msgBody[0] = antNum;
    }

    @Override
    public ReceivedInfo getReceivedMessage()
    {
    	byte[] data = Decode.getRxMessageData(rxData);
    	if(data == null) return null;
    	return new ReceivedInfo(data);
    }

    /**
	 * 接收帧类定义
	 *
     */
    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
    	public ReceivedInfo(byte[] buff)
        {
    		super(buff);
    	}
    
    	public byte AntNum()
    	{
    		if(buff.length >= 1)
    			return buff[0];
    		return 0;
    	}

        public byte[] HubVersion()
        {
            byte version[] = new byte[8];
            // Bytes 1 to 8 hold the version, so a reply under nine bytes gives eight zero bytes
            // rather than a partial copy.
            if(buff == null || buff.length < 9) return version; 
            System.arraycopy(buff, 1, version, 0, 8);
    		return version;
    	}
    }
}
