/*
 * Inventory working modes coded by declaration position: real-time is 0, fast is 1, customized is
 * 2, and any other code throws.
 */
package com.milerio.API.entityclass;

/*功能:工作模式*/
public enum InventoryMode
{
    //实时上报模式
    RealTimeInventoryMode,

    //快速模式
    FastInventoryMode,

    //定制模式
    CustomizedInventoryMode;

    public int getValue()
    {
        return this.ordinal();
    }

    public static InventoryMode forValue(int value)
    {
        return values()[value];
    }
}
