/*
 * Asks for the inventory mode of one address, or of address 1 when built without arguments, and
 * rebuilds a GateInventoryModeParameter from the decoded reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.GateInventoryModeParameter;

public class Reader_InventoryModeQuery extends BaseMessage
{
    public Reader_InventoryModeQuery(){ msgBody = new byte[] { 1 }; }
    public Reader_InventoryModeQuery(byte address){ msgBody = new byte[] { address }; }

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
    	public ReceivedInfo(byte[] Buff)
        {
    		super(Buff);
    	}
    
    	public final GateInventoryModeParameter getGateInventoryModeParam()
    	{
            GateInventoryModeParameter param = null;
    		// Byte 0 is skipped, and bytes 1 to 5 map to address, mode, session, target and
    		// repeat, the order Reader_InventoryModeConfig sends them in. A reply under six bytes
    		// gives null.
    		if(buff.length >= 6)
            {
                param = new GateInventoryModeParameter();
                param.address = buff[1];
                param.mode = buff[2];
                param.session = buff[3];
                param.target = buff[4];
                param.repeat = buff[5];
            }
            return param;
    	}
    }
}
