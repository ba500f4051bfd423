/*
 * Wraps another protocol frame for forwarding: the body is a protocol code, a target address, two
 * bytes left at zero, then the inner frame. The IMessage constructor keeps the sub-message, which
 * getReceivedMessage passes to ReceivedInfo so that getSubMessage can feed the unwrapped reply
 * into it.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.ProtocolVersion;
import com.milerio.API.core.IMessage;

public class Reader_PassingMessages extends BaseMessage
{
	private IMessage msg;

	public Reader_PassingMessages() { }
	public Reader_PassingMessages(ProtocolVersion mType, byte mAddr, byte[] mMsgFrame)
	{
		// Four header bytes come before the frame, so a three-byte frame gives a seven-byte body:
		// code, address, 0, 0, then the frame.
		int len = 4;
		if(mMsgFrame != null) len += mMsgFrame.length;
		msgBody = new byte[len];
		
		switch(mType)
		{
		case CRP:
			msgBody[0] = 0x01;
			break;
		case LRP:
			msgBody[0] = 0x02;
			break;
		case RRP:
			msgBody[0] = 0x03;
			break;
		case GXP:
			msgBody[0] = 0x04;
			break;
        // A type with no code here, such as Unknown, leaves byte 0 at 0, which getMType reads back
        // as Unknown.
        default:
            break;
		}
		
		msgBody[1] = mAddr;
		if(mMsgFrame != null) System.arraycopy(mMsgFrame, 0, msgBody, 4, mMsgFrame.length);
	}

    public Reader_PassingMessages(ProtocolVersion mType, byte mAddr, IMessage subMsg)
    {
        this.msg = subMsg;
        byte[] tx = null;
        int len = 4;
        // The inner bytes come from getTransmitterData; a null sub-message gives a four-byte,
        // header-only body.
        if(msg != null) { tx = msg.getTransmitterData(); len += tx.length; }
        msgBody = new byte[len];

        switch(mType)
        {
            case CRP:
                msgBody[0] = 0x01;
                break;
            case LRP:
                msgBody[0] = 0x02;
                break;
            case RRP:
                msgBody[0] = 0x03;
                break;
            case GXP:
                msgBody[0] = 0x04;
                break;
            default:
                break;
        }

        msgBody[1] = mAddr;
        if(tx != null) System.arraycopy(tx, 0, msgBody, 4, tx.length);
    }

	@Override
	public final ReceivedInfo getReceivedMessage()
	{
		byte[] data = Decode.getRxMessageData(rxData);
		if(data == null) return null;
		return new ReceivedInfo(data, msg);
	}

     /**
      *接收帧类定义
      */
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
	{
       private IMessage msg;

		public ReceivedInfo(byte[] buff, IMessage msg)
		{
			super(buff);
            this.msg = msg;
		}
	
		/**
		 * The values 1 to 4 are decoded; any other byte, or an empty reply, gives Unknown.
		 */
		public final ProtocolVersion getMType()
		{
            ProtocolVersion mt = ProtocolVersion.Unknown;
			if(buff.length >= 1)
			{
				switch(buff[0])
				{
				case 0x01:
					mt = ProtocolVersion.CRP;
					break;
				case 0x02:
					mt = ProtocolVersion.LRP;
					break;
				case 0x03:
					mt = ProtocolVersion.RRP;
					break;
				case 0x04:
					mt = ProtocolVersion.GXP;
					break;
                default:
                    break;
				}
			}
			return mt;
		}
		
		public final byte getMAddress()
		{
            byte mAddress = 0;
			if(buff.length >= 2)
                mAddress = buff[1];
            return mAddress;
		}
		
		public byte[] getMessageFrame()
		{
            byte[] mf = null;
			// At least five bytes are needed so that one frame byte follows the four-byte header;
			// otherwise null is returned.
			if(buff.length >= 5)
			{
                mf = new byte[buff.length - 4];
                System.arraycopy(buff, 4, mf, 0, mf.length);
			}
			return mf;
		}


        public IMessage getSubMessage()
        {
            // The stored instance itself is updated with the inner frame and returned, so each
            // call overwrites what that message received before.
            if(msg == null) return null;
            msg.setReceivedData(getMessageFrame());
            return msg;
        }
	}


}
