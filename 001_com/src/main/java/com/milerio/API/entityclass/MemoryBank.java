/*
 * Tag memory banks coded by position, from ReservedMemory 0 to EAS 4, so forValue(2) returns
 * TIDMemory.
 */
package com.milerio.API.entityclass;

/*功能:内存区域*/
public enum MemoryBank
{
    //保留区
    ReservedMemory,

    //EPC区
    EPCMemory,

    //TID区
    TIDMemory,

    //用户区
    UserMemory,

    //EAS
    EAS;

    public int getValue()
    {
        return this.ordinal();
    }

    public static MemoryBank forValue(int value)
    {
        return values()[value];
    }
}
