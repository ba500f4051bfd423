/*
 * Encodes a people-count setting into a 17-byte body of four sections. Three of them are a flag
 * byte followed by a value from BytesUtil.getBytes, and the last is a flag followed by the display
 * mode. The class then reads a one-byte result from the decoded reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_PeopleCountConfigParameter;
import com.milerio.API.util.BytesUtil;

public class Reader_PeopleCountConfig extends BaseMessage
{
	public Reader_PeopleCountConfig(){}
    public Reader_PeopleCountConfig(Gate_PeopleCountConfigParameter param)
    {
        msgBody = new byte[17];
        int p = 0;
        // The flag is inverted: 0 marks the field as set and 1 as not, and the in, out and display
        // mode flags work the same way.
        msgBody[p] = (byte)(param.isConfigInter ? 0 : 1);
        p += 1;

        // Four flags and the display mode byte take five of the 17 bytes, which leaves twelve for
        // the three values; that fits exactly when each encodes to four bytes.
        byte[] _inter = BytesUtil.getBytes(param.inter, 1);
        System.arraycopy(_inter, 0, msgBody, p, _inter.length);
        p += _inter.length;

        msgBody[p] = (byte)(param.isConfigIn ? 0 : 1);
        p += 1;

        byte[] _in = BytesUtil.getBytes(param.in, 1);
        System.arraycopy(_in, 0, msgBody, p, _in.length);
        p += _in.length;

        msgBody[p] = (byte)(param.isConfigOut ? 0 : 1);
        p += 1;

        byte[] _out = BytesUtil.getBytes(param.out, 1);
        System.arraycopy(_out, 0, msgBody, p, _out.length);
        p += _out.length;

        msgBody[p] = (byte)(param.isConfigDisplayMode ? 0 : 1);
        p += 1;

        msgBody[p] = param.displayMode;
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
