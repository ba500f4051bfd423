/*
 * Builds a one-byte command that sets the reader's alert volume and reads back a one-byte result.
 */
package com.milerio.API.protocol.grp;

/**
 * 设置读写器声音提示音量
 */
public class Reader_SetAlarmVolume extends BaseMessage {

    /**
     * 构造函数
     * @param  Level  音量等级
     */
    public Reader_SetAlarmVolume(int Level)
    {
        this.msgBody = new byte[1];
        // The cast keeps only the low 8 bits, so 300 is sent as 44 and 255 as 0xFF; no range check
        // is made.
        this.msgBody[0]=(byte)Level;


    }

    /**
     * 获取读卡器响应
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
         */
        public final byte getConfigResult() {
            // Returns 0 when the reply is empty.
            byte Ret = 0;
            if (this.buff.length >= 1) {
                Ret = this.buff[0];
            }
            return Ret;
        }
    }

}
