/*
 * Inventory target sides coded by position: A is 0 and B is 1.
 */
package com.milerio.API.entityclass;

/*功能：
盘存标志位*/
public enum TargetSide
{
    //A面
    A,

    //B面
    B;

    public int getValue()
    {
    return this.ordinal();
    }

    public static TargetSide forValue(int value)
    {
        return values()[value];
    }
}
