package com.milerio.API.protocol.rrp;

import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.IProcess;

import java.util.ArrayList;

/**
 * Represents the standard RRP protocol disassembler class
 */
public class Decode implements IProcess {
    /*
     * Application use this method to check whether the connection to the reader device is valid
     */
    public final IMessage getConnectMessage() {
        // A firmware version query serves as the probe for both connect and disconnect.
        return new MsgFirmwareVersionQuery();
    }

    /*
     Application use this method to confirm that the connection is disconnected and exit all tasks
     */
    public final IMessage  getDisconnectMessage() {
        return new MsgFirmwareVersionQuery();
    }

    /*
    Clears the device's data buffer. Does nothing for this protocol.
    */
    public void clearDataBuff() {
    }

    /**
     * This holds the unparsed tail from the previous parse call. It is prepended to the next
     * buffer.
     */
    private byte[] recvbuff;
    /**
     *  Parse the message string sent by the reader.
     *  It is used to parse a message string processed by the communication layer into a set of RRP protocol messages.
     *  Incomplete trailing data is kept and prepended to the next call.
     *  @return The complete messages found.
     */
    public final ArrayList<byte[]> parse(byte[] buff) {
        ArrayList<byte[]> msgAry = new ArrayList<>();
        if (buff == null) {
            return msgAry;
        }
        byte[] m_recvBytes = null;
        if (recvbuff == null) {
            recvbuff = buff;
        }
        else {
            byte[] bs = new byte[buff.length + recvbuff.length];

            System.arraycopy(recvbuff, 0, bs, 0, recvbuff.length);
            System.arraycopy(buff, 0, bs, recvbuff.length, buff.length);
            recvbuff = bs;
        }

        // Fewer than 8 bytes in total cannot hold a frame, so they are kept whole for the next
        // call.
        if (recvbuff.length < 8) {
            return msgAry;
        }
        m_recvBytes = recvbuff;
        recvbuff = null;

        byte[] m_buff;
        int i = 0;
        int orderLength = 0;
        int lostDataStartIndex = 0;
        // This scans byte by byte for an A5 5A header. Bytes that never lead to a header are
        // dropped, not carried over.
        while (i < m_recvBytes.length - 1) {
            if (m_recvBytes[i] != (byte) 0xA5 || m_recvBytes[i + 1] != (byte) 0x5A) {
                if (i == m_recvBytes.length - 1) {
                    byte[] lostData = new byte[m_recvBytes.length - lostDataStartIndex];
                    System.arraycopy(m_recvBytes, lostDataStartIndex, lostData, 0, lostData.length);
                }
                i++;
                continue;
            }
            // A header within the last 8 bytes cannot start a complete frame, so everything from
            // it onward is kept for the next call.
            if (i >= m_recvBytes.length - 8) {
                recvbuff = new byte[m_recvBytes.length - i];
                System.arraycopy(m_recvBytes, i, recvbuff, 0, recvbuff.length);
                if (i != lostDataStartIndex) {
                    byte[] lostData = new byte[i - lostDataStartIndex];
                    System.arraycopy(m_recvBytes, lostDataStartIndex, lostData, 0, lostData.length);
                }
                break;
            }
            orderLength = ((m_recvBytes[i + 2] & 0xFF) << 8) + (m_recvBytes[i + 3] & 0xFF);
            
            // Declared lengths outside 9 to 500 mark this as a false header. Scanning resumes one
            // byte later.
            if (orderLength > 500 || orderLength <= 8) {
                i++;
                continue;
            }
            if (orderLength <= m_recvBytes.length - i) {
                m_buff = new byte[orderLength];
                System.arraycopy(m_recvBytes, i, m_buff, 0, m_buff.length);
                // A whole frame is present. On success, scanning continues right after it.
                if (Common.ValidateMessage(m_buff)) {
                    msgAry.add(m_buff);
                    i = i + m_buff.length;
                    lostDataStartIndex = i;
                }
                else {
                    boolean found = false;
                    int k = i + 1;
                    // Look for another A5 5A header inside the invalid frame
                    for (; k < (orderLength + i) && k + 1 < m_recvBytes.length; k++) {
                        if (m_recvBytes[k] == (byte) 0xA5 && m_recvBytes[k + 1] == (byte) 0x5A) {
                            found = true;
                            byte[] lostData = new byte[k - lostDataStartIndex];
                            System.arraycopy(m_recvBytes, lostDataStartIndex, lostData, 0, lostData.length);
                            i = k;
                            lostDataStartIndex = k;
                            break;
                        }
                    }
                    if (!found) {
                        byte[] lostData = new byte[m_recvBytes.length - lostDataStartIndex];
                        System.arraycopy(m_recvBytes, lostDataStartIndex, lostData, 0, lostData.length);
                        i = i + orderLength;
                        lostDataStartIndex = i;
                    }
                }
                continue;
            }
            else {
                // The frame is incomplete, so the bytes from this header on are kept for the next
                // call.
                recvbuff = new byte[m_recvBytes.length - i];
                System.arraycopy(m_recvBytes, i, recvbuff, 0, recvbuff.length);
                // A long claimed frame may come from a false header. Later headers in the held
                // bytes are tried, and the first complete valid frame is emitted. Scanning then
                // goes on after it and the held bytes are dropped. If none is found, the held
                // bytes stay for the next call.
                if (orderLength > 50 && recvbuff.length > 10) {
                    boolean recovered = false;
                    int ii = 1;
                    for (; ii < recvbuff.length - 1; ii++) {
                        if (recvbuff[ii] != (byte) 0xA5 || recvbuff[ii + 1] != (byte) 0x5A) {
                            continue;
                        }
                        int iiOrderLength = 0;
                        if (ii <= recvbuff.length - 8) {
                            iiOrderLength = ((recvbuff[ii + 2] & 0xFF) << 8) + (recvbuff[ii + 3] & 0xFF);
                        }
                        if (iiOrderLength <= recvbuff.length - ii) {
                            byte[] iiMsgBuff = new byte[iiOrderLength];
                            System.arraycopy(recvbuff, ii, iiMsgBuff, 0, iiMsgBuff.length);
                            if (Common.ValidateMessage(iiMsgBuff)) {
                                msgAry.add(iiMsgBuff);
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
                    if (!recovered) {
                        return msgAry;
                    }
                    continue;
                }
                else {
                    break;
                }
            }
        }
        // A trailing first header byte may be completed by the next call, so it is kept.
        if (recvbuff == null && i == m_recvBytes.length - 1 && m_recvBytes[i] == (byte) 0xA5) {
            recvbuff = new byte[]{(byte) 0xA5};
        }
        return msgAry;
    }

    public final IMessageNotification parseMessageNotification(byte[] recvMsg){
        IMessageNotification msg = null;
        // The ID is the request code of the pair. Any exception while creating or filling the
        // instance is printed, and null is returned.
        int id = getMessageID(recvMsg);
        if(MessageType.msgType.containsKey((byte)id)){
            try {
                Class type=Class.forName("com.milerio.API.protocol.rrp." + MessageType.msgType.get((byte)id).Name);
                msg = (IMessageNotification)type.newInstance();
                msg.setReceivedData(recvMsg);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return msg;
    }
    /**
     * 获取消息解析ID。
     * @param msg 消息二进制数组
     * @return 解析ID
     */
    public final int GetMessageID(byte[] msg){
        return this.getMessageID(msg);
    }
    /**
     * It is used to get the ID number after the message is parsed.
     * @param recvMsg Message bytes.
     * @return The request ID of the message type, or the raw type byte, or -1.
     */
    public final int getMessageID(byte[] recvMsg){
        // Bytes shorter than 5 start as -1. Its byte 0xFF is the RXDErrMsg response code, so the
        // result becomes that entry's request code 0xFE, which is -2.
        int id = -1;
        if(recvMsg.length>=5){
            id = recvMsg[4];
        }
        // Request and response codes map to the same request code. For example, 0x03 gives 0x02,
        // and 0x83 gives the signed byte 0x82, which is -126.
        if(MessageType.msgType.containsKey((byte)id)){
            id= MessageType.msgType.get((byte)id).RequestID;
        }
        return id;
    }

}
