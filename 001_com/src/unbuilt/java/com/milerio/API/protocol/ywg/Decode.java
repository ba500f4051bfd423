/*
 * Splits a received byte stream into frames made of a 0x55 lead byte, a two-byte big-endian length
 * L, and then L+2 more bytes ending in a CRC, and turns each frame into a notification object.
 * parse is called with each received chunk and keeps any incomplete tail in recvbuff for the next
 * call, so one instance serves one stream. Each frame it returns can go to
 * parseMessageNotification, which picks a class by the message id.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.IProcess;

import java.util.ArrayList;

public class Decode implements IProcess {

	public Decode() {
		
	}
	private ArrayList<Byte> buffList = new ArrayList<Byte>();
	
	public final IMessage getConnectMessage() {
		return new GetPortNumber();
	}
	
	public final IMessage getDisconnectMessage() {
		return null;
	}
	
	/**
	 * Returns null when the id is unknown or the class cannot be loaded or created; such errors
	 * are only printed.
	 */
	public final IMessageNotification parseMessageNotification(byte[] recvMsg) {
		IMessageNotification msg = null;
		int id = getMessageID(recvMsg);
        if (com.milerio.API.protocol.crp.MessageType.msgType.containsKey(id)) {
            try {
                Class<?> type = Class.forName("com.milerio.API.protocol.ywg." + MessageType.msgType.get(id));
                msg = (IMessageNotification)type.newInstance();
                msg.setReceivedData(recvMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return msg;
	}
	
    /**
     * Holds unconsumed bytes carried between parse calls; it is null when nothing is pending.
     */
    private byte[] recvbuff;
	
	public final ArrayList<byte[]> parse(byte[] buff) {
		ArrayList<byte[]> msgAry = new ArrayList<byte[]>();
		if (buff == null)
			return msgAry;
		 byte[] m_recvBytes = null;
         if (recvbuff == null)
             recvbuff = buff;
         else
         {
             byte[] bs = new byte[buff.length + recvbuff.length];
             System.arraycopy(recvbuff, 0, bs, 0, recvbuff.length); 
             System.arraycopy(buff, 0, bs, recvbuff.length, buff.length);
             recvbuff = bs;
         }

         // Fewer than 5 bytes cannot hold the lead byte, length and CRC, so they stay buffered
         // until more bytes arrive.
         if (recvbuff.length < 5)
             return msgAry;
         m_recvBytes = recvbuff;
         recvbuff = null;
         ArrayList<Byte> msgBuff = new ArrayList<Byte>();
         byte[] mb;

         for (byte b : m_recvBytes) {
             if (b == 0x55) {
                 if (msgBuff.size() > 0)
                 {
                     // Bytes collected before any lead byte are noise and are discarded.
                     if (msgBuff.get(0) != 0x55) {
                         msgBuff.clear();
                     }
                     else {
                         // A valid frame is emitted. Otherwise the gathered bytes are dropped only
                         // when they are a lone lead byte or their declared length plus 5 already
                         // fits; if not, this 0x55 is kept as a payload byte of a frame still
                         // arriving.
                         if (checkData(getByteArray(msgBuff))) {
                             msgAry.add(getByteArray(msgBuff));
                             msgBuff.clear();
                         }
                         else if(msgBuff.size() <= 1 || (msgBuff.size() > 2 && ((msgBuff.get(1) & 0xFF) << 8) + (msgBuff.get(2) & 0xFF) + 5 <= msgBuff.size()))
                             msgBuff.clear();
                     }
                 }
             }
             msgBuff.add(b);
         }
         if (msgBuff.size() > 0 && msgBuff.get(0) == 0x55) {
             if (msgBuff.size() > 2) {
                 int len = ((msgBuff.get(1) & 0xFF) << 8) + (msgBuff.get(2) & 0xFF);
                 mb = null;
                 // Example: length bytes 0x00 0x04 need 9 bytes; once that many are held, the
                 // first 9 are cut out and checked, and anything after them is dropped with the
                 // buffer.
                 if (len <= msgBuff.size() - 5) {
                	 mb = new byte[len+5];
                	 System.arraycopy(getByteArray(msgBuff), 0, mb, 0, mb.length);
                     if (checkData(mb))
                         msgAry.add(mb);
                     msgBuff.clear();
                 }
             }
         }
         else {
             msgBuff.clear();
         }

         if (msgBuff.size() > 0)
             recvbuff = getByteArray(msgBuff);
         return msgAry;
	}
	
	private boolean checkData(byte[] msg)
    {
		boolean isSuc= false;
        if (msg == null || msg.length < 7)
        	return isSuc;
        if (msg[0] == 0x55)
        {
            int len = ((msg[1] & 0xFF) << 8) + (msg[2] & 0xFF);
            if (len == msg.length - 5)
            {
                if (CRCClass.ValidateCRC(msg))
        		{
                	isSuc = true;
        		}
            }
        }
        return isSuc;
    }

	public int getMessageID(byte[] rxMsg) {
		return getRxMessageID(rxMsg);
	}

    public static int getRxMessageID(byte[] msg) {
    	int id= 0;
    	if (msg != null && msg.length >= 7) {
            // The message id is bytes 5 and 6, high byte first; it is 0 for null or for frames
            // under 7 bytes.
            id = ((msg[5] & 0xFF) << 8) + (msg[6] & 0xFF); 
        }
    	return id;
    }

    public static byte[] getRxMessageData(byte[] msg) {
    	if (msg != null && msg.length >= 9) {
    		// The payload runs from index 7 up to the two CRC bytes, so a 9-byte frame yields an
    		// empty array.
    		byte[] d = new byte[msg.length - 9];
            System.arraycopy(msg, 7, d, 0, d.length);
            return d;
        }
    	return null;
    }
    
    private byte[] getByteArray(ArrayList<Byte> list) {
    	byte[] bytes = new byte[list.size()];
    	for (int i=0; i<list.size(); ++i)
    		bytes[i] = list.get(i);
    	return bytes;
    }
}
