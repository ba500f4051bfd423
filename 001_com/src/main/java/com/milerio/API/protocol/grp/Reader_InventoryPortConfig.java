/*
 * Sends an inventory duration byte followed by a table of port bytes, and reads a one-byte result
 * from the decoded reply.
 */
package com.milerio.API.protocol.grp;

/**
 * 盘存信号配置
 */
public class Reader_InventoryPortConfig extends BaseMessage
{
    public Reader_InventoryPortConfig(){}
    public Reader_InventoryPortConfig(byte time, byte[] ports)
    {
        // Only tables of exactly 40 or 64 entries are accepted, so the body is 41 or 65 bytes; a
        // null or other-sized table throws before msgBody is touched.
        if(ports == null || (ports.length != 40 && ports.length != 64))
            throw new IllegalArgumentException("Invalid argument");

        msgBody = new byte[ports.length + 1];
        msgBody[0] = time;
        System.arraycopy(ports, 0, msgBody, 1, ports.length);
    }

    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] data = Decode.getRxMessageData(rxData);
        if(data == null) return null;
        return new ReceivedInfo(data);
    }

   /**
	 * 接收帧类定义
	 *
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
    	public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }
    
    	public final byte getConfigResult()
    	{
            byte res = 0;
    		if(buff.length >= 1)
                res = buff[0];
            return res;
    	}
    }
}
