/*
 * Holds Wiegand output settings as three enums whose codes are their declaration positions. Each
 * field starts at code 0, which gives disable, WG_26 and EPC_Tail.
 */
package com.milerio.API.entityclass;

/*功能：WG参数*/
public class Gate_WGParameter{

    public WGEnable isenable = WGEnable.forValue(0x00); // 启动开关 0 : 关闭  1 ：开启
    public WGConnFormat format = WGConnFormat.forValue(0x00); // WG 协议 WG26、WG34、WG66
    public TransContent transcontent = TransContent.forValue(0x00);

    public enum WGEnable
    {
        disable,
        enable;

        public int getValue()
        {
            return this.ordinal();
        }

        /**
         * forValue indexes values() directly, so a code with no constant, such as 2, throws
         * ArrayIndexOutOfBoundsException.
         */
        public static WGEnable forValue(int value)
        {
            return values()[value];
        }
    }

    public enum WGConnFormat
    {
        WG_26,
        WG_34,
        WG_66;

        public int getValue()
        {
            return this.ordinal();
        }

        /**
         * Code 1 yields WG_34, and reordering the constants would change every code.
         */
        public static WGConnFormat forValue(int value)
        {
            return values()[value];
        }
    }

    public enum TransContent
    {	// 电子标签EPC的尾部数据
        EPC_Tail,
        // 电子标签TID的尾部数据
        TID_Tail;

        public int getValue()
        {
            return this.ordinal();
        }

        public static TransContent forValue(int value)
        {
            return values()[value];
        }
    }

}
