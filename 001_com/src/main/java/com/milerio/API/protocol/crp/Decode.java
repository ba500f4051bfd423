package com.milerio.API.protocol.crp;

import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.IProcess;

import java.util.ArrayList;

/**
 * @see 解码
 */
public class Decode implements IProcess {

    /**
     * @see 接收数据缓冲
     */
    private byte[] recvbuff;

    /**
     * @see 清空数据缓冲
     */
    public void clearDataBuff() {
    }

    /**
     * @see 建立connect消息
     */
    public final IMessage getConnectMessage() {
        return new MsgReaderInfoQuery();
    }

    /**
     * @see 建立disconnect消息
     */
    public final IMessage getDisconnectMessage() {
        return new MsgReaderInfoQuery();
    }

    /**
     * @see 解码接收到的数据
     */
    public final ArrayList<byte[]> parse(byte[] buff) {
        // A null input returns an empty list and leaves the buffered bytes untouched.
        ArrayList<byte[]> msgAry = new ArrayList<byte[]>();
        if (buff == null)
            return msgAry;
        byte[] m_recvBytes = null;

        if (recvbuff == null)
            recvbuff = buff;
        else {
            byte[] bs = new byte[buff.length + recvbuff.length];
            System.arraycopy(recvbuff, 0, bs, 0, recvbuff.length);
            System.arraycopy(buff, 0, bs, recvbuff.length, buff.length);
            recvbuff = bs;
        }

        // 7 bytes is the smallest frame: header 1, type 2, length 2, CRC 2. Shorter input waits in
        // recvbuff for the next call.
        if (recvbuff.length < 7)
            return msgAry;

        m_recvBytes = recvbuff;
        // Once 7 or more bytes are present, the whole buffer is taken; an incomplete tail goes back
        // to recvbuff below.
        recvbuff = null;

        int i = 0;
        int orderLength = 0;
        int lostDataStartIndex = 0;
        while (i < m_recvBytes.length) {
            // not head
            if (m_recvBytes[i] != (byte) 0xAA) {
                i++;
                continue;
            }

            // min data length: AA(1),Type(2),Body.Length(2),CRC(2)
            int minLen = 1 + 2 + 2 + 2;
            // The length is read at offset 3, or at offset 4 when the RS485 flag adds an address byte.
            int lenPtr = 3;
            if (i > m_recvBytes.length - minLen) {
                break;
            }
            if ((m_recvBytes[i + 1] & 0x20) != 0) {
                minLen++;
                lenPtr++;
            }

            // body.length
            orderLength = ((m_recvBytes[i + lenPtr] & 0xFF) << 8) + (m_recvBytes[i + lenPtr + 1] & 0xFF);

            // A length above 1024 is treated as a false header, and scanning resumes at the next
            // byte.
            if (orderLength > 1024) {
                i++;
                continue;
            }

            // data isn't enough.
            if (orderLength + minLen > m_recvBytes.length - i)
                break;

            // check sum..
            byte[] m_buff = new byte[minLen + orderLength];
            System.arraycopy(m_recvBytes, i, m_buff, 0, m_buff.length);
            // On a CRC mismatch only one byte is skipped, so an 0xAA inside the data is not taken
            // as a frame start.
            if (Checksum.checkCRC(m_buff)) {
                msgAry.add(m_buff);
                i += m_buff.length;
                lostDataStartIndex = i;
            } else {
                i++;
                continue;
            }
        }
        if (i < m_recvBytes.length)
            recvbuff = java.util.Arrays.copyOfRange(m_recvBytes, i, m_recvBytes.length);

        return msgAry;
    }
    /**
     * @see 解码接收到的数据，生成Notification消息
     */
    public final IMessageNotification parseMessageNotification(byte[] recvMsg) {
        IMessageNotification msg = null;

        // The class is looked up by the type, without the RS485 address. The named class is built
        // by reflection and needs a public no-argument constructor. Any failure prints the stack
        // trace and returns null.
        int id = getMessageType(recvMsg);
        if (com.milerio.API.protocol.crp.MessageType.msgType.containsKey(id)) {
            try {
                Class<?> type = Class.forName("com.milerio.API.protocol.crp." + com.milerio.API.protocol.crp.MessageType.msgType.get(id));
                msg = (IMessageNotification) type.newInstance();
                msg.setReceivedData(recvMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return msg;
    }

    /**
     * @see 从消息数据中读取出消息类型
     */
    public final short getMessageType(byte[] msg) {
        // The result is the 13-bit type without the RS485 flag or address, or 0 for buffers
        // shorter than 3 bytes.
        short t = 0;
        if (msg.length >= 3)
            t = (short) (((msg[1] & 0x1F) << 8) + (msg[2] & 0xFF));
        return t;
    }

    /**
     * @see 从消息数据中读取出消息ID
     */
    public final int getMessageID(byte[] msg) {
        return com.milerio.API.protocol.crp.Common.getMessageID(msg);
    }
}
