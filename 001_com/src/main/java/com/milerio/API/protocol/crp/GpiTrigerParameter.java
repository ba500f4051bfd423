/*
 * Holds one GPI trigger setting: port, start and stop conditions, the message to run and a stop
 * time; each enum converts to and from its number through its ordinal.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.core.IMessage;

/**
 * @see 脉冲触发
 */
public class GpiTrigerParameter {

    /**
     * @see 触发GPI端口
     */
    public GpiPort port = GpiPort.values()[0];

    /**
     * @see 触发GPI端口
     */
    public enum GpiPort {
        GPI1, GPI2, GPI3, GPI4;

        /**
         * getValue is the ordinal and forValue indexes values(), so the order of the constants
         * defines the numbers; a value outside 0–3 throws ArrayIndexOutOfBoundsException.
         */
        public int getValue() { return this.ordinal(); }
        public static GpiPort forValue(int value) { return values()[value]; }
    }

    /**
     * @see 触发开始条件
     */
    public TriggerStartCondition startCondition = TriggerStartCondition.values()[0];

    /**
     * @see 触发开始条件
     */
    public enum TriggerStartCondition {
        Disable, LowLevel, HighLevel, RisingEdge, FallingEdge, AnyEdge;

        public int getValue() { return this.ordinal(); }
        public static TriggerStartCondition forValue(int value) { return values()[value]; }
    }

    /**
     * @see 脉冲触发执行的消息
     */
    public IMessage msg;

    /**
     * @see 触发停止条件
     */
    public TriggerStopCondition stopCondition = TriggerStopCondition.values()[0];

    /**
     * @see 触发停止条件
     */
    public enum TriggerStopCondition {
        /**
         * Shared names carry the same numbers as in TriggerStartCondition, LowLevel 1 through
         * FallingEdge 4; slot 0 is HoldOn here and slot 5 is Delay.
         */
        HoldOn, LowLevel, HighLevel, RisingEdge, FallingEdge, Delay;

        public int getValue() { return this.ordinal(); }
        public static TriggerStopCondition forValue(int value) { return values()[value]; }
    }

    /**
     * @see 触发停止时间（停止条件为“Delay”时设置）
     */
    public short stopTime;
}
