/*
 * Reads the GPI trigger-stop notification body in the same layout as the start notification: port,
 * level, then seconds and microseconds as big-endian 32-bit values.
 */
package com.milerio.API.protocol.crp;

import java.util.Date;

/**
 * @see GPI脉冲触发结束广播
 */
public class GpiTriggerStopResponse extends BaseMessageNotification {

    /**
     * @see GPI端口
     */
    public final GpioParameter.GpioPort getGpiPort() {
        GpioParameter.GpioPort port = GpioParameter.GpioPort.Port1;
        // forValue indexes the enum array with the signed byte, so a port byte outside 0–3 throws.
        if (this.msgBody.length >= 1)
            port = GpioParameter.GpioPort.forValue(this.msgBody[0]);
        return port;
    }

    /**
     * @see 初始电平
     */
    public final GpioParameter.GpioLevel getLevel() {
        GpioParameter.GpioLevel level = GpioParameter.GpioLevel.Low;
        if (this.msgBody.length >= 2)
            level = GpioParameter.GpioLevel.forValue(this.msgBody[1]);
        return level;
    }

    /**
     * @see UTC时间
     */
    public final Date getUTC() {
        Date utc = new Date();
        if (this.msgBody.length >= 10) {
            long s = ((this.msgBody[2] & 0xFFL) << 24) + ((this.msgBody[3] & 0xFFL) << 16) + ((this.msgBody[4] & 0xFFL) << 8) + (this.msgBody[5] & 0xFFL);
            long us = ((this.msgBody[6] & 0xFFL) << 24) + ((this.msgBody[7] & 0xFFL) << 16) + ((this.msgBody[8] & 0xFFL) << 8) + (this.msgBody[9] & 0xFFL);
            // Builds milliseconds directly: s = 1 and us = 500000 give 1000 + 500 = 1500; integer
            // division drops the sub-millisecond digits.
            long l = s * 1000L + us / 1000L;
            utc = new Date(l);
        }

        return utc;
    }

    public GpiTriggerStopResponse() {}

    public GpiTriggerStopResponse(byte[] rxBuff) {
        super.rxData = rxBuff;
    }
}
