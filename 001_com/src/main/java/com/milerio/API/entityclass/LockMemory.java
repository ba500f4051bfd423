/*
 * Tag memory areas for locking, coded by position from KillPassword 0 to User 4. Codes outside 0
 * to 4 throw ArrayIndexOutOfBoundsException.
 */
package com.milerio.API.entityclass;

/*功能:锁定区域*/
public enum LockMemory
{
    //KillPassword区域
    KillPassword,

    //AccessPassword区域
    AccessPassword,

    //EPC区域
    EPC,

    //TID区域
    TID,

    //User区域
    User;

    public int getValue()
    {
        return this.ordinal();
    }

    public static LockMemory forValue(int value)
    {
        return values()[value];
    }
}
