/*
 * Requests the inventory signal setting with an empty body and reads back the duration from byte 1
 * and the port table from byte 2 onward.
 */
package com.milerio.API.protocol.grp;

/**
 * 查询盘存信号配置
 */
public class Reader_InventoryPortQuery extends BaseMessage
{
    public Reader_InventoryPortQuery(){ msgBody = new byte[0]; }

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
    
    	/**
    	 * 盘存持续时间
         */
    	public final byte getInventoryTime()
    	{
            byte time = 0;
    		if(buff != null && buff.length >= 2)
                time = buff[1];
            return time;
    	}
    	
    	/**
    	 * 盘存信号接口配置
         */
    	public final byte[] getInventoryPorts()
    	{
            // The table size comes from the reply: 66 bytes or more gives 64 ports from bytes 2 to
            // 65, 42 to 65 bytes gives 40 ports from bytes 2 to 41, and anything shorter leaves 40
            // zeros.
            byte[] ports = new byte[buff != null && buff.length >= 66 ? 64 : 40];
    		if(buff != null && buff.length >= 42)
                System.arraycopy(buff, 2, ports, 0, ports.length);
            return ports;
    	}
    }
}
