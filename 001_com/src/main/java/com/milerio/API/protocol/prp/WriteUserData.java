/*
 * Builds the PRP frame that writes user data to a tag and interprets the reply to it. The
 * constructor fills a 34-byte msgBody with a command prefix, the zero-based antenna, fixed
 * parameter bytes, the tag UID and the data to write. getMsgBuff wraps that body with the header,
 * fixed fields, message type and a CRC, and getStatusCode reads the status from the stored reply.
 * Reader.writeTag sends it expecting a reply and then checks getStatusCode.
 */
package com.milerio.API.protocol.prp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.Util;

public class WriteUserData extends BaseMessage {

    /**
     * Leaves msgBody unset, so getMsgBuff needs the other constructor.
     */
    public WriteUserData() {
    }


    /**
     * Antenna numbers from 1 are stored as antenna - 1. The first 8 bytes are fixed, the UID
     * starts at offset 8 and the content follows directly, with unused trailing bytes left zero;
     * UID and content together must fit in 26 bytes, e.g. an 8-byte UID and 4 bytes of content
     * fill offsets 8 to 19.
     */
    public WriteUserData(int antenna, byte[] uid, byte[] content) {

        //构建消息内容
        msgBody = new byte[34];

        int p = 0;
        msgBody[p] = 0x20;
        msgBody[p + 1] = 0x00;
        p += 2;

        //天线号
        msgBody[p] = (byte) (antenna - 1);
        p += 1;

        msgBody[p] = 0x04;
        p += 1;

        msgBody[p] = 0x00;
        p += 1;

        msgBody[p] = 0x01;
        p += 1;
        msgBody[p] = 0x02;
        p += 1;
        msgBody[p] = 0x03;
        p += 1;
        msgBody[p] = 0x01;
        p += 1;

        //标签ID
        System.arraycopy(uid, 0, msgBody, p, uid.length);
        p += uid.length;

        //写入内容
        System.arraycopy(content, 0, msgBody, p, content.length);
    }

    @Override
    public void setReceivedData(byte[] value) {
        System.out.println("设置回调消息内容：" + value);
        rxData = value;
    }

    @Override
    public MsgStatusCode getStatusCode() {
        //超时
        if (rxData == null) {
            // A null rxData means no reply was stored, which is reported as a timeout.
            return MsgStatusCode.Timeout;
        }

        // Byte 14 of the reply holds the operation status: 0x01 gives Success and any other value
        // Failed, and each call also caches the result in statusCode.
        byte sr_Error_Code = rxData[14];//操作状态，1为成功
        if (sr_Error_Code == 0x01) {
            statusCode = MsgStatusCode.Success;
        } else {
            statusCode = MsgStatusCode.Failed;
        }
        return statusCode;

    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    @Override
    public byte[] getMsgBuff() {
        // 11 covers 2 header bytes, 5 fixed bytes, 2 type bytes and 2 CRC bytes. With RS485 one
        // more byte is reserved, so a 34-byte body gives 45 bytes, or 46 on RS485.
        int len = 11 + msgBody.length;
        if (isRS485) {
            len += 1;
        }
        byte[] buff = new byte[len];

        int p = 0;
        // 消息头
        buff[p] = msgHeader[0];
        p += 1;
        buff[p] = msgHeader[1];
        p += 1;
        // 固定字段
        buff[p] = 0;
        p += 1;
        buff[p] = 0;
        p += 1;
        buff[p] = 0;
        p += 1;
        buff[p] = 1;
        p += 1;
        buff[p] = 0;
        p += 1;
        // 消息类型
        buff[p] = (byte) ((msgType & 0xFF) + ((isRS485) ? 32 : 0));
        p += 1;
        buff[p] = (byte) ((msgType & 0xFF00) >> 8);
        p += 1;

        // 消息内容
        System.arraycopy(msgBody, 0, buff, p, msgBody.length);
        p += msgBody.length;

        // CRC校验
        byte[] data = new byte[len - 4];
        System.arraycopy(buff, 2, data, 0, data.length);
        int crcInt = Checksum.calCrc(data, 0, data.length);
        byte[] crc = Util.int32ToBytes(crcInt);
        System.arraycopy(crc, 0, buff, p, 2);

        return buff;
    }

    @Override
    public byte[] getTransmitterData() {
        // The built frame is also kept in txData.
        txData = getMsgBuff();
        return txData;
    }

}
