/*
 * Packs a baseband upgrade request and reads its reply. The constructor writes the serial number
 * as four big-endian bytes followed by the upgrade data. getStatusCode returns Timeout when
 * nothing was received; otherwise it parses msgBody through ReceivedInfo, where byte 4 is the
 * result code and 0 means Success.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;

/**
 * 功    能:射频基带升级消息组包及解析
 */
public class MsgBasebandUpgrade  extends BaseMessage{
    public MsgBasebandUpgrade(Gate_CtrbUpdataAppPackage gcuap) {
        // The body is 4 bytes plus the data length. Serial 0x01020304 with 10 data bytes gives 14
        // bytes starting 01 02 03 04; a null package leaves only the 4 serial bytes.
        int length = 4;
        if (gcuap.updataPackage != null)
            length += gcuap.updataPackage.length;
        this.msgBody = new byte[length];
        this.msgBody[0] = (byte) (gcuap.serialNumber >>> 24 & 0xFF);
        this.msgBody[1] = (byte) (gcuap.serialNumber >>> 16 & 0xFF);
        this.msgBody[2] = (byte) (gcuap.serialNumber >>> 8 & 0xFF);
        this.msgBody[3] = (byte) (gcuap.serialNumber & 0xFF);
        if (gcuap.updataPackage != null)
            System.arraycopy(gcuap.updataPackage, 0, this.msgBody, 4, gcuap.updataPackage.length);
    }

    @Override
    public MsgStatusCode getStatusCode() {
        if (this.rxData == null)
            return MsgStatusCode.Timeout;
        else {
            MsgBasebandUpgrade.ReceivedInfo rm = this.getReceivedMessage();
            if (rm.getConfigResult() == 0x00)
                return (this.statusCode = MsgStatusCode.Success);
            else
                return (this.statusCode = MsgStatusCode.Failed);
        }
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        this.statusCode = value;
    }

    // 检查接收帧
    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (this.msgBody == null)
            return null;
        else
            return new MsgBasebandUpgrade.ReceivedInfo(this.msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] msgBody) {
            super(msgBody);
        }

        public final int getSerialNumber() {
            int result = 0;
            if (this.buff.length >= 4) {
                // Masking each byte with 0xFF keeps sign extension out, so bytes FF 00 00 01 give
                // 0xFF000001, a negative int; fewer than four bytes give 0.
                result = ((this.buff[0] & 0xFF) << 24) + ((this.buff[1] & 0xFF) << 16) + ((this.buff[2] & 0xFF) << 8) + (this.buff[3] & 0xFF);
            }
            return result;
        }

        public final byte getConfigResult() {
            byte result = (byte) 0;
            // The result code follows the four serial bytes. A body shorter than five bytes yields
            // 0, the value getStatusCode maps to Success.
            if (this.buff.length >= 5) {
                result = this.buff[4];
            }
            return result;
        }
    }
}
