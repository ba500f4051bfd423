/*
 * Builds the control-link confirmation, whose four-byte body is a big-endian serial number, and
 * reads that number back from a reply.
 */
package com.milerio.API.protocol.grp;

/**
 * 建立連接链路確認消息(Control)
 */
public class Gate_CtrbLinkConfirm extends BaseMessage
{ 
	/**
	 * 建立連接链路確認消息(Control)
	 */
	public Gate_CtrbLinkConfirm()
	{ 
		// The no-argument form sends a serial number of zero.
		msgBody = new byte[4];
	}
	 
	public Gate_CtrbLinkConfirm(int serialNumber)
	{ 
		msgBody = new byte[4];
		
		// The number is split big-endian, e.g. 0x01020304 gives the bytes 01 02 03 04.
		msgBody[0] = (byte)((serialNumber >> 24) & 0xFF);
		msgBody[1] = (byte)((serialNumber >> 16) & 0xFF);
		msgBody[2] = (byte)((serialNumber >> 8) & 0xFF);
		msgBody[3] = (byte)(serialNumber & 0xFF);
	}

	@Override
	public final ReceivedInfo getReceivedMessage()
	{
		byte[] buff = Decode.getRxMessageData(super.rxData);
		if(buff == null)
			return null;
		return new ReceivedInfo(buff);
	}

	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
		public ReceivedInfo(byte[] buff)
		{
			super(buff);
		} 

		/**
		 * 流水號
		 * 
		 * @return 流水號
		 */
		public final int getSerialNumber()
		{
			int serialNumber = 0;

            // A 4-byte reply holds the serial number directly. A 5-byte reply has one leading byte
            // before it, so bytes 1 to 4 are read. Any other length returns 0.
            if (buff.length == 4)
            {
            	serialNumber = ((buff[0] & 0xFF) << 24) + 
        				((buff[1] & 0xFF) << 16) + 
        				((buff[2] & 0xFF) << 8) + 
        				(buff[3] & 0xFF);
            }
            else if(buff.length == 5)
            { 
            	serialNumber = ((buff[1] & 0xFF) << 24) + 
        				((buff[2] & 0xFF) << 16) + 
        				((buff[3] & 0xFF) << 8) + 
        				(buff[4] & 0xFF);
            }

            return serialNumber;
		} 
	}
}
