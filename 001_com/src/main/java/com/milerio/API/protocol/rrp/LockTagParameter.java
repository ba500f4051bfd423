package com.milerio.API.protocol.rrp;

import com.milerio.API.entityclass.LockMemory;
import com.milerio.API.entityclass.LockType;

/**
 * Represents the lock tag parameters of the RRP standard protocol class
 */
public class LockTagParameter extends com.milerio.API.entityclass.LockTagParameter{
    /**
     *  The memory area to lock.
     */
    public LockMemory lockMemory = LockMemory.forValue(0);
    /**
     * simple lock type.
     */
    public LockType lockType = LockType.forValue(0);
    /**
     * Tag filter parameters.
     */
    public TagFilterParameter TagFilterParame = null;
    /**
     * 访问密码。
     */
    public byte[] AccessPassword = null;
}
