/*
 * Holds a raw tag-upload frame and extracts the TID bytes from it.
 */
package com.milerio.API.protocol.drp;

/**
 * 上传的标签消息
 */
public class TagMsg extends BaseMessage {
    @Override
    public void setReceivedData(byte[] value) {
        rxData = value;
    }

    /**
     * 获取TID
     *
     * @return TID
     */
    public byte[] getTid() {
        if (rxData == null || rxData.length < 4) {
            return null;
        }
        // Byte 1 minus 2 gives the TID length, copied from offset 4. For example, byte 1 = 14
        // gives 12 bytes, which needs a frame of at least 16 bytes.
        int dataLen = rxData[1] - 2;
        if (dataLen < 0 || dataLen > rxData.length - 4) {
            return null;
        }
        byte[] tidBuff = new byte[dataLen];
        System.arraycopy(rxData, 4, tidBuff, 0, dataLen);
        return tidBuff;
    }

}
