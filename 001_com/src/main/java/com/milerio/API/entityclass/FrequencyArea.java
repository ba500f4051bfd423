/*
 * Frequency regions whose code is their declaration position, so forValue(4) gives FCC.
 */
package com.milerio.API.entityclass;

public enum FrequencyArea
{
    CN1,
    CN2,
    CN3,
    ETSI,
    FCC,
    KR,
    JP,
    CUSTOM;

    public int getValue()
    {
        return this.ordinal();
    }

    public static FrequencyArea forValue(int value)
    {
        return values()[value];
    }
}
