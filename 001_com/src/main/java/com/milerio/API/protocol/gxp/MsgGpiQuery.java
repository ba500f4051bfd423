/*
 * Decodes extended GPIO input levels from a reply buffer into a list of port/level pairs;
 * getReceivedMessage returns null when msgBody is null.
 */
package com.milerio.API.protocol.gxp;

import java.util.ArrayList;

/**
 * 查询扩展GPIO端口输入电平值
 *
 */
public class MsgGpiQuery extends BaseMessage {

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        /**
         * Initializes a new instance of the ReceivedInfo class
         *
         * @param buff
         */
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 查询扩展GPIO端口输入电平值
         *
         * @return
         */
        public final ArrayList<GpioParameter> getGpiParams() {
            ArrayList<GpioParameter> gpiParams = new  ArrayList<GpioParameter>();
            // The loop advances i twice per pair, once in buff[++i] and once in the loop header;
            // an odd-length buffer makes that read throw ArrayIndexOutOfBoundsException.
            for (int i = 0; i < buff.length; i++) {
                GpioParameter g = new GpioParameter();
                // 每组两字节：端口号、电平
                g.Port = GpioParameter.GpioPort.forValue(buff[i] - 1);
                g.Level = GpioParameter.GpioLevel.forValue(buff[++i]);
                gpiParams.add(g);
            }
            return gpiParams;
        }
    }
}
