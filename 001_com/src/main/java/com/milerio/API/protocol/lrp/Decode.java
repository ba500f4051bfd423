/*
 * Splits the reader's byte stream into framed messages and turns a frame into a notification
 * object. parse appends incoming bytes to buffList, which persists between calls. It then scans
 * for a 0xA0 head byte followed by a length byte and keeps each candidate of length + 2 bytes that
 * checkData accepts. When the scan stops at a head whose frame is still incomplete, the bytes from
 * that head onward wait for the next call. parseMessageNotification looks up the frame's command
 * byte in MessageType.msgType and creates the named class of this package by reflection, handing
 * it the raw frame.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.IProcess;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 消息数据解析类
 *
 */

public class Decode implements IProcess {

    private byte[] recvbuff;
    /**
     * Bytes received but not yet cut into frames. Because this list carries over from one parse
     * call to the next, one Decode instance must be fed one byte stream in order.
     */
    private List<Byte> buffList = new ArrayList<>();
    boolean start = false;
    @Override
    public final IMessage getConnectMessage() {
        return new WorkAntennaQuery();
    }

    @Override
    public final IMessage getDisconnectMessage() {
        return new WorkAntennaQuery();
    }

    @Override
    public final IMessageNotification parseMessageNotification(byte[] recvMsg) {
        IMessageNotification msg = null;
        // The key is the unsigned byte at index 3 of the frame; an id missing from
        // MessageType.msgType returns null.
        int id = Decode.getRxMessageID(recvMsg);
        if (MessageType.msgType.containsKey(id)) {
            try {
                // The class name is this package's prefix plus the table entry. A failure while
                // loading or creating the class is printed and leaves msg null.
                Class type = Class.forName("com.milerio.API."+"protocol.lrp." + MessageType.msgType.get(id));
                Method method = type.getMethod("setReceivedData", byte[].class);
                Object  instance = type.newInstance();
                method.invoke(instance, (Object) recvMsg);
                msg = (IMessageNotification)type.newInstance();
                msg.setReceivedData(recvMsg);
            }catch (Exception e) {
                e.printStackTrace();

            }
        }
        return msg;
    }

    /**
     * 消息分包解包
     */
    private final ArrayList<byte[]> parseOld(byte[] buff) {
        ArrayList<byte[]> msgAry = new ArrayList<byte[]>();

        if (buff == null) {
            return msgAry;
        }

        byte[] m_recvBytes = null;
        if (recvbuff == null) {
            recvbuff = buff;
        } else {
            byte[] bs = new byte[buff.length + recvbuff.length];
            System.arraycopy(recvbuff, 0, bs, 0, recvbuff.length);
            System.arraycopy(buff, 0, bs, recvbuff.length, buff.length);
            recvbuff = bs;
        }

        if (recvbuff.length < 5) {
            return msgAry;
        }

        m_recvBytes = recvbuff;
        recvbuff = null;

        for (int i = 0, orderLength = 0; i < m_recvBytes.length - 1; i++) {
            if (m_recvBytes[i] != -96) {
                continue;
            }

            if (i > m_recvBytes.length - 5) {
                break;
            }

            orderLength = m_recvBytes[i + 1];

            if (orderLength > 200 || orderLength < 3) {
                continue;
            }

            if (orderLength + 2 > m_recvBytes.length - i) {
                break;
            }

            byte[] m_buff = new byte[orderLength + 2];
            System.arraycopy(m_recvBytes, i, m_buff, 0, m_buff.length);

            if (checkData(m_buff)) {
                msgAry.add(m_buff);
                // the loop increment moves i to the byte after the message
                i += m_buff.length - 1;
            }
        }

        return msgAry;
    }
    @Override
    public final ArrayList<byte[]> parse(byte[] buff) {
        // Framing is done by parseNew; the result holds zero or more complete, CRC-checked frames.
        return parseNew(buff);
    }

    private ArrayList<byte[]> parseNew(byte[] recvbuff) {
        ArrayList<byte[]>res=new ArrayList<>();
        for(int i=0;i<recvbuff.length;i++)
        {
            buffList.add(recvbuff[i]);
        }
        // Nothing is scanned until more than 5 bytes are buffered, so small reads just accumulate;
        // for example, two reads of 3 bytes are scanned together on the second call.
        if(buffList.size()>5) {
            int newIndex = 0;
            int newCommandLength = 0;
            int i;

            for (i = 0; i < buffList.size(); i++) {
                byte data = buffList.get(i);
                // The byte is masked to compare unsigned, since 0xA0 stored in a byte is -96.
                if (0xA0 == (data & 0xFF)) {
                    newIndex = i;
                    // A head in the last position has no length byte yet, so the scan stops and
                    // keeps it for the next call.
                    if (newIndex == buffList.size() - 1) {
                        break;
                    }
                    // The length byte is read unsigned, so frames of 128 bytes or more are kept;
                    // a zero length skips the head.
                    int commandLen = buffList.get(newIndex + 1) & 0xFF;
                    if (commandLen > 0) {
                        // The frame is not complete yet. For example, a head at 0 with length 10
                        // needs 12 bytes; with 8 buffered the loop breaks and those bytes are
                        // kept.
                        if (buffList.size() - newIndex < commandLen + 2) {
                            break;
                        }
                        byte[] maybe = new byte[commandLen + 2];
                        for (int j = newIndex; j < newIndex + maybe.length; j++) {
                            int maybeIndex = j - newIndex;
                            maybe[maybeIndex] = buffList.get(j);
                        }
                        boolean check = checkData(maybe);
                        // A frame that fails checkData leaves i at the head, so the scan resumes
                        // at the next byte and treats that 0xA0 as noise.
                        if (check) {

                            res.add(maybe);
                            // The loop increment then lands on the first byte after the frame; for
                            // a 7-byte frame at index 2, i becomes 8 and the next byte examined is
                            // 9.
                            i=newIndex+maybe.length-1;
                        }
                    }
                }
            }

            // keep the incomplete tail for the next call
            List<Byte> newDatas = new ArrayList<Byte>();
            // After a break, i equals the head index, so that head and everything after it
            // survive. After a full scan, i equals the size, so the list is emptied and unframed
            // bytes are dropped.
            for (int j = i; j < buffList.size(); j++) {
                newDatas.add(buffList.get(j));
            }
            buffList = newDatas;
        }

        return res;
    }


    private boolean checkData(byte[] msg) {
        boolean isSuc = false;
        // A frame must have at least 5 bytes, start with 0xA0, have a length byte equal to the
        // total minus 2 (a 7-byte frame carries 5), and pass CRCClass.validateCRC.
        if (msg != null && msg.length >= 5 && msg[0] == (byte) 0xA0 && (msg[1] & 0xFF) == msg.length - 2) {
            if (CRCClass.validateCRC(msg)) {
                isSuc = true;
            }
        }

        return isSuc;
    }


    /**
     * @Description 获取消息ID
     */
    @Override
    public final int getMessageID(byte[] rxMsg) {
        return Decode.getRxMessageID(rxMsg);
    }

    @Override
    public void clearDataBuff() {
        // Discards partially received bytes so that they cannot be joined to bytes from a new
        // stream.
        buffList.clear();
        start=false;
    }

    /**
     * @Description 获取消息ID
     */
    public static int getRxMessageID(byte[] msg) {
        int id = 0;
        if (msg != null && msg.length >= 4) {
            id = msg[3] & 0xFF;
            if (id == (byte) 0x89) {
                if (msg[1] == 0x04) {
                    id = 0x8904;
                } else if (msg[1] == 0x0A) {
                    id = 0x890A;
                } else {
                    id = 0x89;
                }
            }
        }

        id = id << 8;

        id = id + msg[2];

        // The result is the command byte at index 3 read unsigned, so a byte of 0x89 returns 137;
        // parseMessageNotification and getMessageID both key on this value.
        return msg[3] & 0xFF;
    }

    /**
     * @Description 从接收到的消息数据中获取消息数据域
     */
    public static byte[] getRxMessageData(byte[] msg) {
        // The data field is the frame without its first four bytes and its last byte; an 8-byte
        // frame gives the 3 bytes at indexes 4 to 6. Frames of 5 bytes or fewer give null, which
        // every getReceivedMessage passes on as null.
        if (msg != null && msg.length > 5) {
            byte[] d = new byte[msg.length - 5];
            System.arraycopy(msg, 4, d, 0, d.length);
            return d;
        }

        return null;
    }
}
