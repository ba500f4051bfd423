/*
 * Holds one GPIO port and level; each enum converts through its ordinal, so ports run 0–3 and
 * level 0 is Low, 1 High.
 */
package com.milerio.API.protocol.crp;

/**
 * @see GPIO设置
 */
public class GpioParameter {

    /**
     * @see GPIO端口
     */
    public GpioPort port = GpioPort.values()[0];

    /**
     * @see GPIO端口
     */
    public enum GpioPort {
        Port1, Port2, Port3, Port4;

        public int getValue() { return this.ordinal(); }
        public static GpioPort forValue(int value) { return values()[value]; }
    }

    /**
     * @see GPIO电平
     */
    public GpioLevel level = GpioLevel.values()[0];

    /**
     * @see GPIO电平
     */
    public enum GpioLevel {
        Low, High;

        public int getValue() { return this.ordinal(); }
        public static GpioLevel forValue(int value) { return values()[value]; }
    }
}
