/*
 * Plain holder for a tag filter. Its fields are public, and only length has a getter and a setter.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.entityclass.MemoryBank;

/**
 * 标签过滤参数：存储区、起始位地址、位长度、过滤数据
 */
public class TagFilterParameter
{
    public MemoryBank MB;
    public short ptr;
    public short length;
    public byte[] filterData;

    public short getLength()
    {
        return length;
    }

    public void setLength(short value)
    {
        length = value;
    }
}
