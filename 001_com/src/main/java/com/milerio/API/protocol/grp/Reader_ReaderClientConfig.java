/*
 * Builds the 7-byte body that turns the reader's broadcast client on or off, and reads back a
 * one-byte result. The enabling body is 0x01, four IP parts and a big-endian port. The disabling
 * body is 0x02 followed by six zero bytes. The no-argument constructor leaves msgBody unset and
 * serves only for reading a reply.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_ReaderClientParameter;

/**
 * 设置读写器广播配置参数
 */
public class Reader_ReaderClientConfig extends BaseMessage {

    /**
     * 读写器广播参数设置函数构造函数
     */
    public Reader_ReaderClientConfig() {

    }

    /**
     * 读写器广播参数设置函数构造函数
     * @param clientParameter 客户端配置参数
     */
    public Reader_ReaderClientConfig(Gate_ReaderClientParameter clientParameter) {
        if (clientParameter.isEnable) {
            this.msgBody = new byte[7];
            int index = 0;
            this.msgBody[index++] = (byte) 0x01;
            // The IP string is split on dots and each decimal part is parsed and cast to a byte,
            // so a part of 192 goes out as 0xC0.
            String[] ipsplit = clientParameter.iP.split("\\.");
            for (String ip : ipsplit) {
                this.msgBody[index++] = (byte) Integer.parseInt(ip);
            }
            // The port goes high byte then low byte: 9090 (0x2382) becomes 0x23, 0x82.
            this.msgBody[index++] = (byte) (clientParameter.port >>> 8);
            this.msgBody[index++] = (byte) (clientParameter.port & 0xFF);
        } else {
            this.msgBody = new byte[7];
            this.msgBody[0] = (byte) 0x02;
        }
    }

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
         * 获取读写器广播参数设置结果
         * @return 设置结果，数据不足时为0
         */
        public final byte getConfigResult() {
            // An empty reply returns 0.
            byte Ret = 0;
            if (this.buff.length >= 1) {
                Ret = this.buff[0];
            }
            return Ret;
        }
    }
}
