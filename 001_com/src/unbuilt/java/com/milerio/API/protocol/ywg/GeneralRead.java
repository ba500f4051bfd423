/*
 * Builds a tag read request and interprets its reply. The constructor fills the inherited message
 * body with a zero access password and the TID and USER match settings. The reply frame's payload
 * is wrapped in ReceivedInfo, which walks the length-prefixed EPC, TID and USER fields.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;

public class GeneralRead extends BaseMessage {
	public GeneralRead() {
		
	}
	
    /// <param name="tidlen">TID匹配数据长度</param>
    /// <param name="useraddr">USER匹配的起始地址的字数</param>
    /// <param name="userlen">USER匹配数据长度</param>
    public GeneralRead(byte tidlen, byte[] useraddr, byte userlen)
    {
        // The body is 8 bytes; useraddr must hold at least two bytes, high word byte first.
        msgBody = new byte[]
        {
            0x00, (byte)0x00,(byte)0x00, (byte)0x00, //access password
            tidlen,
            useraddr[0],useraddr[1],
            userlen
        };
    }
	
	@Override
	public MsgStatusCode getStatusCode() {
		// Any reply counts as success; only a missing reply gives Timeout.
		if (rxData == null)
			return MsgStatusCode.Timeout;
		statusCode = MsgStatusCode.Success;
		return statusCode;
	}
	
	@Override
	public void setStatusCode(MsgStatusCode value) {
		statusCode = value;
	}
	
	@Override
	public final ReceivedInfo getReceivedMessage() {
		// Returns null when no reply was stored or the frame is shorter than 9 bytes.
		byte[] data = Decode.getRxMessageData(this.rxData);
		if (data == null)
			return null;
		return new ReceivedInfo(data);
	}
	
	/**
	 * Payload layout: byte 1 is the antenna, byte 2 the EPC length, then the EPC, a TID length,
	 * the TID, a USER length and the USER. Each getter returns null when a field would run past
	 * the buffer.
	 */
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
		}
		
		public final byte getAntenna() {
			byte antenna = 0;
			if (buff.length > 1)
				antenna = buff[1];
			return antenna;
		}
		
		public final byte[] getEPC() {
        	byte[] epc = null;
            if (buff.length > 4)
            {
            	int len = buff[2] & 0xFF;
            	if (3 + len <= buff.length)
            	{
                    epc = new byte[len];
                    System.arraycopy(buff, 3, epc, 0, len);
            	}
            }
            
            return epc;
        }
		
		public final byte[] getTID() {
        	byte[] tid = null;
            if (buff.length <= 3)
            	return tid;
            int epcLen = buff[2] & 0xFF;
            if (buff.length > 3 + epcLen)
            {
            	int len = buff[3 + epcLen] & 0xFF;
            	if (4 + epcLen + len <= buff.length)
            	{
                    tid = new byte[len];
                    System.arraycopy(buff, 4 + epcLen, tid, 0, len);
            	}
            }
            return tid;
        }
		
		public final byte[] getUSER() {
        	byte[] user = null;
            if (buff.length <= 3)
            	return user;
            int epcLen = buff[2] & 0xFF;
            if (buff.length <= 3 + epcLen)
            	return user;
            int tidLen = buff[3 + epcLen] & 0xFF;
            if (buff.length > 4 + epcLen + tidLen)
            {
            	// Example: for payload {x, 1, 2, e0, e1, 1, t0, 0}, EPC is {e0, e1}, TID is {t0}
            	// and USER is an empty array, since 5+2+1+0 equals the length 8.
            	int len = buff[4 + epcLen + tidLen] & 0xFF;
            	if (5 + epcLen + tidLen + len <= buff.length)
            	{
                    user = new byte[len];
                    System.arraycopy(buff, 5 + epcLen + tidLen, user, 0, len);
            	}
            }
            return user;
        }
	}
}
