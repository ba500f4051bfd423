/*
 * Builds a one-byte command that chooses how the reader triggers its in/out decision, and reads
 * back a one-byte result.
 */
package com.milerio.API.protocol.grp;

/**
 * 设置读写器获取出入状态方式
 */
public class Reader_SetInOutDirection extends BaseMessage {
    /**
     * 设置读写器获取出入状态方式构造函数
     */
    public Reader_SetInOutDirection()
    {

    }
    public Reader_SetInOutDirection(Byte direction)
    {
        //读写器出入判断触发方式，0为上位机发指令触发，1为无触发
        //（默认直接上传并控制通道，即RSSI判断触发）

        this.msgBody = new byte[1];//长度
        // The Byte parameter is unboxed here, so passing null throws a NullPointerException.
        this.msgBody[0]=direction;


    }

    /**
     * 获取读卡器响应
     * @return 响应内容，无数据时为null
     */
    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if(data==null) return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] msgdata)
        {
            super(msgdata);
        }

        /**
         * 获取设置的结果
         * @return 设置的结果
         *
         */
        public final byte getConfigResult() {
            // An empty reply yields 0.
            byte Ret = 0;
            if (this.buff.length >= 1) {
                Ret = this.buff[0];
            }
            return Ret;
        }
    }
}
