/*
 * Maps baseband setting codes 0x01 to 0x04 to constants, and each constant registers itself in a
 * shared lookup table as it is constructed.
 */
package com.milerio.API.entityclass;

import java.util.HashMap;

public enum EpcBasebandParam
{
    BasebandRate(0x01),
    Q(0x02),
    Session(0x03),
    Flag(0x04);

    private int intValue;

    private static HashMap<Integer, EpcBasebandParam> mappings;

    /**
     * The table is created lazily because enum constructors run before static initializers and may
     * not refer to the static field directly.
     */
    private static HashMap<Integer, EpcBasebandParam> getMappings()
    {
        if (mappings == null)
        {
            synchronized (EpcBasebandParam.class)
            {
                if(mappings == null) {
                    mappings = new HashMap<Integer, EpcBasebandParam>();
                }
            }
        }
        return mappings;
    }

    EpcBasebandParam(int value)
    {
        this.intValue = value;
        getMappings().put(value, this);
    }

    public int getValue()
    {
        return intValue;
    }

    /**
     * A code that was never registered, such as 5, returns null.
     */
    public static EpcBasebandParam forValue(int value)
    {
        return getMappings().get(value);
    }
}
