/*
 * Reassembles reader frames from a byte stream and turns them into message objects. parse appends
 * each chunk to buffList and scans for the two header bytes that MessageFrame writes (0x7E 0x55).
 * It works out each frame's length, checks the CRC with Checksum.calCrc and returns the complete
 * valid frames. The unscanned tail is kept for the next call. parseMessageNotification reads a
 * frame's type through getMessageID, maps it via MessageType.msgType to a class in this package
 * and instantiates it by reflection. Because buffList persists between calls, one Decode instance
 * holds the partial data of one stream.
 */
package com.milerio.API.protocol.prp;

import com.milerio.API.Util;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.IProcess;

import java.util.ArrayList;
import java.util.List;

public class Decode implements IProcess
{
    public Decode()
    {
      
    }

    /**
     * 接收的数据包
     */
    private byte[] recvbuff;

    /**
     * Bytes received but not yet consumed; this is carried over between parse calls.
     */
    private List<Byte> buffList = new ArrayList<>();
    boolean start = false;

    public final IMessage getConnectMessage() {
        return null; 
    }


    public final IMessage getDisconnectMessage()
    {
        return null;
    }

        /// 数据粘包/分包
    public final ArrayList<byte[]> parse(byte[] recvbuff) {

        String s = Util.convertByteArrayToHexString(recvbuff);
        System.out.println("收到字节码："+s);

        final ArrayList<byte[]> res = new ArrayList<>();
        for (int i = 0; i < recvbuff.length; i++) {
            buffList.add(recvbuff[i]);
        }

        // With 11 or fewer bytes buffered nothing is scanned; the bytes simply wait for more data.
        if(buffList.size()>11) {
            int newIndex = 0;
            int i;
            for (i = 0; i < buffList.size() - 2; i++) {
                final byte data = buffList.get(i);

                final byte ver1 = buffList.get(i + 1);

                if ((126 == data) && (85 == ver1)) {

                    System.out.println("找到头部："+newIndex+",数据总长："+buffList.size());
                    newIndex = i;//找到头部
                    //如果到最后一位或者数据长度不够，不处理
                    if ((newIndex == (buffList.size() - 1)) || buffList.size() <=newIndex+11) {
                        System.out.println("数据不够，继续接收数据");
                        break;
                    }

                    // The length byte counts everything after the header and itself, so the whole
                    // frame is commandLen + 3 bytes, matching getMsgBuff's len - 3.
                    int commandLen = buffList.get(newIndex + 2) & 0xff;
                    // For type 0x3F and 0x41 replies, the length is instead a little-endian
                    // parameter length plus 11. For example, bytes 0x20 and 0x01 give 288, so
                    // commandLen is 299 and the frame is 302 bytes.
                    if(buffList.get(newIndex+8)==0x3f||buffList.get(newIndex+8)==0x41){
                        int p1 = (buffList.get(newIndex + 10)&0xff);
                        int p2 = (buffList.get(newIndex + 11)&0xff)<<8;
                        int paramLength=p1 + p2;
                        commandLen =paramLength+11;

                    }

                    //如果数据有正确长度返回
                    if (commandLen > 0) {
                        // The frame is incomplete, so scanning stops with i on its header; the
                        // copy below keeps it for the next call.
                        if ((buffList.size() - newIndex) < (commandLen + 3)){
                            break;
                        }
                        final byte[] maybe = new byte[commandLen + 3];

                        for (int j = newIndex; j < newIndex + maybe.length; j++) {
                            int maybeIndex = j - newIndex;
                            maybe[maybeIndex] =   buffList.get(j);
                        }

                        boolean check = false;
                        // The CRC covers the length byte through the end of the body: the frame
                        // minus the 2 header bytes and 2 CRC bytes, which is the same range
                        // getMsgBuff signs.
                        byte[] crcData=new byte[maybe.length-4];
                        System.arraycopy(maybe,2,crcData,0,crcData.length);
                        int crcInt= Checksum.calCrc(crcData,0,crcData.length);
                        byte[] crc =Util.int32ToBytes(crcInt);


                        if (crc[0]==maybe[maybe.length - 2]) {
                            if( crc[1]==maybe[maybe.length - 1]) {
                                check = true;
                            }
                        }

                        // On a CRC mismatch the frame is dropped and scanning resumes one byte
                        // after the false header.
                        if (check) {
                            res.add(maybe);
                            // The loop's i++ then lands on the first byte after the accepted
                            // frame.
                            i = newIndex + maybe.length - 1;
                        }

                    }

                }
            }


            // Keeps everything from i onward. After a full scan that is the last two bytes, which
            // may begin a header split across chunks.
            final List<Byte> newDatas = new ArrayList<>();
            for (; i < buffList.size(); i++) {
                newDatas.add(buffList.get(i));
            }

            buffList = newDatas;

        }


        return res;
    }

        public final IMessageNotification parseMessageNotification(byte[] recvMsg)
    {
        IMessageNotification msg = null;

        int id = this.getMessageID(recvMsg);

        // An unknown id returns null, and so does a failure while creating the instance.
        if (MessageType.msgType.containsKey(id))
        {
            try
            {
                // The name from MessageType must be a class in this package with a public
                // no-argument constructor.
                Class<?> type = Class.forName("com.milerio.API.protocol.prp." + MessageType.msgType.get(id));
                msg = (IMessageNotification)type.newInstance();

                msg.setReceivedData(recvMsg);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return msg;
    }

    public final int getMessageID(byte[] msg)
    {  
        int id = -1;
        if (msg.length >= 10)
        {
            // The type is little-endian at offsets 8 and 9, as getMsgBuff writes it. For example,
            // 0x3F followed by 0x00 gives 0x003F, which maps to MsgTagInventory. A frame shorter
            // than 10 bytes gives -1, which matches no entry.
            id = ((msg[9]&0xFF)<<8)+(msg[8]&0xFF);
        }
        return id;
    }


    public void clearDataBuff(){

    }


}
