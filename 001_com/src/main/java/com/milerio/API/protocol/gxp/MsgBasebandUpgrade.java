/*
 * Carries one numbered chunk of a baseband upgrade. The constructor writes the package serial
 * number as four big-endian bytes followed by the chunk data, and the nested ReceivedInfo reads
 * the same four-byte number back plus a result byte right after it. getStatusCode turns that
 * result byte into Success or Failed, or returns Timeout when rxData is null.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;

public class MsgBasebandUpgrade extends BaseMessage {
    public MsgBasebandUpgrade(Gate_CtrbUpdataAppPackage upgradePackage) {
        // 4字节包序号（大端）+ 升级数据
        int len = 4;
        // A null updataPackage still produces a four-byte body holding only the serial number.
        if (upgradePackage.updataPackage != null)
            len += upgradePackage.updataPackage.length;
        this.msgBody = new byte[len];
        // Example: serialNumber 0x01020304 is written as 01 02 03 04, most significant byte first.
        this.msgBody[0] = (byte)((upgradePackage.serialNumber >> 24) & 0xff);
        this.msgBody[1] = (byte)((upgradePackage.serialNumber >> 16) & 0xff);
        this.msgBody[2] = (byte)((upgradePackage.serialNumber >> 8) & 0xff);
        this.msgBody[3] = (byte)((upgradePackage.serialNumber >> 0) & 0xff);
        if (upgradePackage.updataPackage != null)
            System.arraycopy(upgradePackage.updataPackage, 0, this.msgBody, 4, upgradePackage.updataPackage.length);
    }

    @Override
    public MsgStatusCode getStatusCode() {

        if (rxData == null)
            return MsgStatusCode.Timeout;

        if (this.getReceivedMessage().getConfigResult() == 0)
            statusCode = MsgStatusCode.Success;
        else
            statusCode = MsgStatusCode.Failed;
        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final int getSerialNumber() {
            int p = 0;
            if (buff.length >= 4) {
                // Masking with 0xff keeps each byte unsigned, so FF 00 00 01 rebuilds 0xFF000001
                // instead of adding sign-extended negative values.
                p = ((buff[0] & 0xff) << 24) + ((buff[1] & 0xff) << 16) + ((buff[2] & 0xff) << 8) + (buff[3] & 0xff);
            }
            return p;
        }

        /**
         * 获取操作状态<br/>
         * <strong>0：</strong>操作成功<br/>
         * <strong>非0：</strong>操作失败
         *
         * @return
         */
        public final byte getConfigResult() {
            byte res = 0;
            // The result byte sits at offset 4, after the serial number; a buffer shorter than
            // five bytes yields 0, which reads as Success.
            if(buff.length >= 5) {
                res = buff[4];
            }
            return res;
        }
    }
}
