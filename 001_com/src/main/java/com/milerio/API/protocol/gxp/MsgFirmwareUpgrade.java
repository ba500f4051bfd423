/*
 * Carries one numbered chunk of a firmware upgrade, with the same layout as MsgBasebandUpgrade:
 * four big-endian serial-number bytes, then the chunk data. ReceivedInfo reads that number back,
 * plus a result byte at offset 4. getStatusCode maps that byte to Success for 0 and Failed
 * otherwise, and returns Timeout while rxData is null.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;

public class MsgFirmwareUpgrade extends BaseMessage {
    public MsgFirmwareUpgrade(Gate_CtrbUpdataAppPackage upgradePackage) {
        // 4字节包序号（大端）+ 升级数据
        int len = 4;
        // Body length is 4 plus the chunk length, so a 256-byte chunk gives 260 bytes; a null
        // chunk leaves just the serial number.
        if (upgradePackage.updataPackage != null)
            len += upgradePackage.updataPackage.length;
        msgBody = new byte[len];
        // The 0xff masks keep only one byte of each shift, so serialNumber 300 (0x12C) is written
        // as 00 00 01 2C.
        msgBody[0] = (byte) ((upgradePackage.serialNumber >> 24) & 0xff);
        msgBody[1] = (byte) ((upgradePackage.serialNumber >> 16) & 0xff);
        msgBody[2] = (byte) ((upgradePackage.serialNumber >> 8) & 0xff);
        msgBody[3] = (byte) ((upgradePackage.serialNumber >> 0) & 0xff);
        if (upgradePackage.updataPackage != null)
            System.arraycopy(upgradePackage.updataPackage, 0, msgBody, 4, upgradePackage.updataPackage.length);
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
                // Each byte is masked to the range 0 to 255 before shifting, so 00 00 01 2C
                // rebuilds 300.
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
            // Fewer than five bytes yields 0, which counts as Success.
            if (buff.length >= 5)
                res = buff[4];
            return res;
        }
    }
}
