/*
 * Cuts a received byte stream into frames and builds notification objects from them. A frame spans
 * the length in bytes 1-2 plus 5, with a two-byte message ID at offsets 5-6 and a payload from
 * offset 7 up to its last two bytes. parse joins any bytes held in recvbuff from the previous call
 * with the new chunk, returns each complete frame that passes checkData, and keeps an unfinished
 * tail, so all calls on one instance share that state. The message classes here read payloads
 * through getRxMessageData, and parseMessageNotification maps an ID through MessageType.msgType to
 * one of them.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.IProcess;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Decode implements IProcess
{
    private ArrayList<Byte> buffList = new ArrayList<Byte>();
    /**
     * Bytes carried between parse calls; null when nothing is pending.
     */
    private byte[] recvbuff;

    public final IMessage getConnectMessage() {
        return new GetPortNumber();
    }

    public final IMessage getDisconnectMessage() {
        return null;
    }

    /**
     * Gives null when the ID is not in MessageType.msgType, or when loading, instantiating,
     * invoking or casting throws; the exception is only printed.
     */
    public final IMessageNotification parseMessageNotification(byte[] recvMsg)
    {
        IMessageNotification msg = null;
        int id = getMessageID(recvMsg);
        if (MessageType.msgType.containsKey(id)) {
            try {
                Class<?> type = Class.forName("com.milerio.API.protocol.ywg." + MessageType.msgType.get(id));
                Method method = type.getMethod("setReceivedData", byte[].class);
                method.invoke(type.newInstance(), new Object[] { recvMsg });
                // The object returned is this second instance, filled by its own setReceivedData
                // call.
                msg = (IMessageNotification) type.newInstance();
                msg.setReceivedData(recvMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    public final ArrayList<byte[]> parse(byte[] buff) {
        ArrayList<byte[]> msgAry = new ArrayList<byte[]>();
        if (buff == null) return msgAry;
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
        // Fewer than 5 bytes cannot hold even a zero-length frame, so they stay in recvbuff and
        // nothing is returned yet.
        if (recvbuff.length < 5) return msgAry;
        m_recvBytes = recvbuff;
        // Cleared so that only the tail saved at the end survives into the next call.
        recvbuff = null;
        ArrayList<Byte> msgBuff = new ArrayList<Byte>();
        // 0x55 (85) marks the start of a frame
        for (byte b : m_recvBytes)
        {
            // A 0x55 after the first byte closes the bytes gathered so far. If they are a valid
            // frame it is emitted; if not, they are dropped once the whole frame their length
            // field names (length + 5) is held. Below that size the 0x55 is taken as data.
            if (b == 85 && msgBuff.size() > 0) {
                // Bytes not led by 0x55 cannot be a frame and are discarded before the new 0x55 is
                // added.
                if (msgBuff.get(0) != 85)
                    msgBuff.clear();
                else if (checkData(getByteArray(msgBuff))) {
                    msgAry.add(getByteArray(msgBuff));
                    msgBuff.clear();
                }
                else if (msgBuff.size() <= 1 || (msgBuff.size() > 2
                        && (msgBuff.get(1) << 8) + (msgBuff.get(2) & 0xff) + 5 <= msgBuff.size()))
                    msgBuff.clear();
            }
            msgBuff.add(b);
        }
        if (msgBuff.size() > 0 && msgBuff.get(0) == 85) {
            if (msgBuff.size() > 2) {
                int len = (msgBuff.get(1) << 8) + (msgBuff.get(2) & 0xff);
                byte[] mb = null;
                // A negative length (high byte 0x80 or more) or an unfinished frame is kept for
                // the next call; otherwise exactly len + 5 bytes are cut and anything after them
                // is cleared with the buffer, e.g. 12 held bytes with len 3 emit 8 and drop 4.
                if (len >= 0 && len <= msgBuff.size() - 5) {
                    mb = new byte[len + 5];
                    System.arraycopy(getByteArray(msgBuff), 0, mb, 0, mb.length);
                    if (checkData(mb))
                        msgAry.add(mb);
                    msgBuff.clear();
                }
            }
        }
        else
            msgBuff.clear();
        if (msgBuff.size() > 0)
            recvbuff = getByteArray(msgBuff);
        return msgAry;
    }

    private boolean checkData(byte[] msg) {
        boolean isSuc = false;
        if (msg != null && msg.length >= 7 && msg[0] == 85) {
            int len = (msg[1] << 8) + (msg[2] & 0xff);
            if (len == msg.length - 5) {
                if (CRCClass.ValidateCRC(msg))
                    isSuc = true;
            }
        }
        return isSuc;
    }

    public int getMessageID(byte[] rxMsg) {
        return getRxMessageID(rxMsg);
    }

    public void clearDataBuff() {
    }

    public static int getRxMessageID(byte[] msg) {
        int id = 0;
        if (msg != null && msg.length >= 7)
            id = (msg[5] << 8) + (msg[6] & 0xff);
        return id;
    }

    public static byte[] getRxMessageData(byte[] msg) {
        if (msg != null && msg.length > 7) {
            // The last two bytes are left out, so a 10-byte frame yields 1 payload byte and an
            // 8-byte frame an empty array.
            byte[] d = new byte[Math.max(msg.length - 9, 0)];
            System.arraycopy(msg, 7, d, 0, d.length);
            return d;
        }
        return null;
    }

    private byte[] getByteArray(ArrayList<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < list.size(); i++)
            bytes[i] = list.get(i).byteValue();
        return bytes;
    }
}
