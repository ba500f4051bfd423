/*
 * Turns raw received bytes into complete frames, and frames into notification objects. parse keeps
 * an unfinished tail in recvbuff between calls, so successive chunks of one stream must go through
 * the same instance in arrival order. It returns each frame that starts with 0xEA, has a length
 * field matching its size and passes the CRC check. parseMessageNotification reads the ID from
 * byte 4 and creates, by reflection, the class that MessageType.msgType names for that ID. The
 * static helpers give message classes their ID and payload.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.ProtocolVersion;
import com.milerio.API.Util;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.IProcess;

import java.util.ArrayList;

/**
 * 处理解码
 */
public class Decode implements IProcess {
    /**
     * Unconsumed bytes from earlier parse calls, from a possible frame header onward; null when
     * nothing is pending.
     */
    private byte[] recvbuff;
    private ArrayList<Byte> buffList = new ArrayList<Byte>();

    /**
     * The connect and disconnect messages are both a new Reader_CtrbLinkConfirm built with 0 on
     * each call.
     */
    @Override
    public final IMessage getConnectMessage()
    {
        return new Reader_CtrbLinkConfirm(0);
    }

    @Override
    public final IMessage getDisconnectMessage()
    {
        return new Reader_CtrbLinkConfirm(0);
    }

    @Override
    public final IMessageNotification parseMessageNotification(byte[] recvMsg)
    {
        IMessageNotification msg = null;
        // An ID absent from MessageType.msgType yields null without any reflection.
        int id = getRxMessageID(recvMsg);
        if (MessageType.msgType.containsKey(id))
        {
            try
            {
                // The map value must be a simple class name in this package with a public
                // no-argument constructor; if the class cannot be found or created, the exception
                // is printed and null is returned.
                Class<?> type = Class.forName("com.milerio.API.protocol.grp." + MessageType.msgType.get(id));
                msg = (IMessageNotification)type.newInstance();
                // The whole frame, header and CRC included, is handed to the notification.
                msg.setReceivedData(recvMsg);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * 解析子命令（同方式对子命令进行解析）
     * @param subMsg
     * @param pVer
     * @return
     */
    public static IMessageNotification parseSubMessageNotification(byte[] subMsg, ProtocolVersion pVer)
    {
        IMessageNotification msg = null;
        // The inner frame is decoded by its own protocol's decoder; an unknown type or a missing
        // frame gives null.
        if (subMsg == null) return msg;
        switch (pVer)
        {
            case CRP: msg = new com.milerio.API.protocol.crp.Decode().parseMessageNotification(subMsg); break;
            case LRP: msg = new com.milerio.API.protocol.lrp.Decode().parseMessageNotification(subMsg); break;
            case RRP: msg = new com.milerio.API.protocol.rrp.Decode().parseMessageNotification(subMsg); break;
            case GXP: msg = new com.milerio.API.protocol.gxp.Decode().parseMessageNotification(subMsg); break;
            default: break;
        }
        return msg;
    }

    /**
     * 解析
     */
    public final ArrayList<byte[]> parse(byte[] buff)
    {
        String s = Util.convertByteArrayToHexString(buff);
        System.out.println("接收到数据："+s);
        ArrayList<byte[]> msgAry = new ArrayList<byte[]>();
        if (buff == null) { return msgAry; }
        byte[] m_recvBytes = null;
        // Appends the new chunk after the pending tail so that a frame split across reads is
        // rejoined; a 4-byte tail plus a 9-byte chunk gives 13 bytes.
        if (recvbuff == null)
        {
            recvbuff = buff;
        }
        else
        {
            byte[] bs = new byte[buff.length + recvbuff.length];
            System.arraycopy(recvbuff, 0, bs, 0, recvbuff.length);
            System.arraycopy(buff, 0, bs, recvbuff.length, buff.length);
            recvbuff = bs;
        }
        // Below 6 bytes in total, everything stays in recvbuff and nothing is returned until more
        // data arrives.
        if (recvbuff.length < 6)
        {
            return msgAry;
        }
        // recvbuff is cleared here, so only tails saved explicitly below reach the next call;
        // bytes skipped as noise are dropped.
        m_recvBytes = recvbuff;
        recvbuff = null;
        int i = 0;
		int orderLength = 0;
        int lostDataStartIndex = 0;
        while (i < m_recvBytes.length)
        {
            if (m_recvBytes[i] != (byte)0xEA)
            {
                if (i == m_recvBytes.length - 1)
                {
                    byte[] lostData = new byte[m_recvBytes.length - lostDataStartIndex];
                    System.arraycopy(m_recvBytes, lostDataStartIndex, lostData, 0, lostData.length);
                }
                i++;continue;
            }
			// A header in the last 5 bytes cannot yet show a full frame, so keep it from the
			// header onward for the next call.
			if (i > m_recvBytes.length - 6)
			{
                recvbuff = new byte[m_recvBytes.length - i];
                System.arraycopy(m_recvBytes, i, recvbuff, 0, recvbuff.length);
                if (i != lostDataStartIndex)
				{
                    byte[] lostData = new byte[i - lostDataStartIndex];
                    System.arraycopy(m_recvBytes, lostDataStartIndex, lostData, 0, lostData.length);
				}
                break;
			}
            // Big-endian count of the bytes after the length field, so a whole frame is
            // orderLength + 3 bytes; EA 00 08 means an 11-byte frame.
            orderLength = ((m_recvBytes[i + 1] & 0xff) << 8) + (m_recvBytes[i + 2] & 0xff);
            // A length outside 3..1100 marks a false header, and the scan resumes at the next
            // byte.
            if (orderLength > 1100 || orderLength < 3) 
            {
                i++;continue;
            }
            if (orderLength + 3 <= m_recvBytes.length - i)
            {
                byte[] m_buff = new byte[orderLength + 3];
                System.arraycopy(m_recvBytes, i, m_buff, 0, m_buff.length);
                // A valid frame is taken, and the scan jumps past it.
                if (checkData(m_buff))
                {
                    msgAry.add(m_buff);
                    i += m_buff.length;
                    lostDataStartIndex = i;
                }
                else
                {
                    // For a frame that fails the check, the scan restarts at the next 0xEA inside
                    // that frame's span; if there is none, it skips the whole span.
                    boolean found = false;
                    for (int k = i + 1; k < orderLength + 3 + i; k++)
                    {
                        if (m_recvBytes[k] == (byte)0xEA)
                        {
                            found = true;
                            byte[] lostData = new byte[k - lostDataStartIndex];
                            System.arraycopy(m_recvBytes, lostDataStartIndex, lostData, 0, lostData.length);
                            i = k;
                            lostDataStartIndex = k;
                            break;
                        }
                    }
                    if (!found) 
                    {
                        byte[] lostData = new byte[m_recvBytes.length - lostDataStartIndex];
                        System.arraycopy(m_recvBytes, lostDataStartIndex, lostData, 0, lostData.length);
                        i = orderLength + 3 + i;
                        lostDataStartIndex = i;
                    }
                }
            }
            else
            {
                // The frame is incomplete, so it is kept from its header on for the next call.
                recvbuff = new byte[m_recvBytes.length - i];
                System.arraycopy(m_recvBytes, i, recvbuff, 0, recvbuff.length);
                // A large claimed length with over 10 bytes buffered may be a corrupted header, so
                // the rest is searched for another 0xEA whose frame fits and passes checkData.
                if (orderLength > 200)
				{
					if (recvbuff.length > 10)
					{
						// 长度异常的大包，尝试在剩余数据中找出完整的报文
						boolean recovered = false;
						for (int ii = 1; ii < recvbuff.length; ii++)
						{
							if (recvbuff[ii] == (byte)0xEA)
							{
								int iiOrderLength = 0;
								// The length is read only when at least 6 bytes follow the
								// candidate header; otherwise it stays 0, and the 3-byte slice
								// fails checkData.
								if (ii <= recvbuff.length - 7) { iiOrderLength = (((recvbuff[ii + 1] & 0xff) << 8) + (recvbuff[ii + 2] & 0xff)); }
								if (iiOrderLength + 3 <= recvbuff.length - ii)
								{
									byte[] iiMsgBuff = new byte[iiOrderLength + 3];
									System.arraycopy(recvbuff, ii, iiMsgBuff, 0, iiMsgBuff.length);
									if (checkData(iiMsgBuff))
									{
										msgAry.add(iiMsgBuff);
										// recvbuff began at the old i, so ii is an offset into
										// m_recvBytes; recvbuff is dropped and scanning continues
										// after the recovered frame.
										i = i + ii + iiMsgBuff.length;
                                        lostDataStartIndex = i;
                                        byte[] lostData = new byte[ii];
                                        System.arraycopy(recvbuff, 0, lostData, 0, lostData.length);
                                        recovered = true;
										recvbuff = null;
										break;
									}
								}
							}
						}
						// If no frame is recovered, the tail stays in recvbuff and the frames
						// found so far are returned.
						if (!recovered) 
						{
                            return msgAry; 
                        }
						continue;
					}
				}
                break;
            }
        }
        return msgAry;
    }
    
    /**
     * 检查数据包是否符合规则
     * @param msg
     * @return
     */
    private boolean checkData(byte[] msg)
    {
        boolean isSuc = false;
        // Requires the 0xEA header, at least 5 bytes, and a length field equal to the array length
        // minus 3; only then is the CRC checked.
        if (msg != null && msg.length >= 5 && msg[0] == (byte)0xEA && ((((msg[1] & 0xff) << 8) + (msg[2] & 0xff)) == msg.length - 3))
        {
            if (CRCClass.validateCRC(msg)) { isSuc = true; }
        }
        return isSuc;
    }

    /**
     * 得到报文ID
     * @param rxMsg
     * @return
     */
    public final int getMessageID(byte[] rxMsg)
    {
        return getRxMessageID(rxMsg);
    }

    /**
     * 清除数据缓存
     */
    public void clearDataBuff()
    {

    }

    /**
     * 获取报文ID
     * @param msg
     * @return
     */
    public static int getRxMessageID(byte[] msg)
    {
        int id = 0;
        // Null, or a frame under 5 bytes, gives ID 0.
        if (msg != null && msg.length >= 5)
        {
            id = msg[4] & 0xff;
            // 0xA2 is reported as 0xA1, so both resolve to the same MessageType.msgType entry.
            if (id == 0xA2) { id = 0xA1; }
        }
        return id;
    }

    /**
     * 获取报文数据部分
     * @param msg the message
     * @return byte[]
     */
    public static byte[] getRxMessageData(byte[] msg)
    {
        // The payload is index 5 up to, but not including, the last byte; a 10-byte frame gives
        // the 4 bytes at indices 5..8, and frames of 6 bytes or fewer give null.
        if (msg == null || msg.length <= 6)
        {
            return null;
        }
        byte[] d = new byte[msg.length - 6];
        System.arraycopy(msg, 5, d, 0, d.length);
        return d;
    }
}
