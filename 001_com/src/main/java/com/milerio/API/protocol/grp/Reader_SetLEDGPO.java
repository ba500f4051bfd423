/*
 * Builds a three-byte command that switches one GPO output at a given address on or off, and reads
 * back a one-byte status code.
 */
package com.milerio.API.protocol.grp;

/**
 * 点亮/关闭读卡器LED灯
 */
public class Reader_SetLEDGPO extends BaseMessage {
    /**
     * 点亮/关闭读卡器LED灯构造函数
     */
    public Reader_SetLEDGPO() {

    }

    /**
     * 构造函数
     *
     * @param addr   地址
     * @param gpo    GPO端口
     * @param isOpen 是否打开
     */
    public Reader_SetLEDGPO(byte addr, byte gpo, boolean isOpen) {
        // The inherited address field is set to 1 whatever addr is passed, so addr travels only
        // inside the body.
        address = 1;
        this.msgBody = new byte[3];
        // The body is the address, the GPO port, then 1 to open or 0 to close.
        this.msgBody[0] = addr;
        this.msgBody[1] = gpo;
        this.msgBody[2] = (byte) (isOpen ? 1 : 0);
    }

    /**
     * 获取读卡器响应
     */
    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] msgdata) {
            super(msgdata);
        }

        /**
         * 获取点亮/关闭LED结果
         *
         * @return 设置是否成功
         * 0x00：成功
         * 0x01：参数错误
         * 0x02：设备忙
         * 0x0A：该设备不支持
         */
        public final byte getConfigResult() {
            byte Ret = 0;
            if (this.buff.length >= 1) {
                Ret = this.buff[0];
            }
            return Ret;
        }

    }

}
