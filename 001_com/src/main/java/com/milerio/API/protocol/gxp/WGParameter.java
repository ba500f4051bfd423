/*
 * Holds three reader settings, each an enum whose number is its ordinal, so reordering the
 * constants changes their numbers. The constructor picks the first constant of each: disable,
 * WG_26 and EPC_Tail.
 */
package com.milerio.API.protocol.gxp;

public class WGParameter
{

    public WGEnable isenable;

    public WGConnFormat format;

    public TransContent transcontent;

    public WGParameter()
    {
        isenable = WGEnable.forValue(0);
        format = WGConnFormat.forValue(0);
        transcontent = TransContent.forValue(0);

    }

    public enum WGEnable
    {
        disable,
        enable;

        public int getValue()
        {
            return this.ordinal();
        }

        public static WGEnable forValue(int value)
        {
            // Indexes values() directly, so a value outside the range of constants throws
            // ArrayIndexOutOfBoundsException.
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

        public static WGConnFormat forValue(int value)
        {
            // For example, 2 gives WG_66 and 3 throws.
            return values()[value];
        }
    }

    public enum TransContent
    {
        EPC_Tail,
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
