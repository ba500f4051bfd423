/*
 * Lock actions coded by position: UnLock 0, Lock 1, PermanentUnLock 2, PermanentLock 3.
 */
package com.milerio.API.entityclass;

/*功能:锁定类型*/
public enum LockType
{
    //解锁
    UnLock,

    //锁定
    Lock,

    //永久解锁
    PermanentUnLock,

    //永久锁定
    PermanentLock;

    public int getValue()
    {
        return this.ordinal();
    }

    public static LockType forValue(int value)
    {
        return values()[value];
    }
}
