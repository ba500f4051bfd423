package com.milerio.API.entityclass;

/*功能:锁定电子标签操作类*/
public class LockTagParameter {

    //要操作的天线号
    public int antenna = 1;

    //要锁定的区域
    public LockMemory lockMemory = LockMemory.values()[0];

    //操作类型
    public LockType lockType = LockType.values()[0];

    //操作标签元数据
    public byte[] selectTagParameter = null;

    // 标签访问密码（如果标签没有设置密码，密码应设置为0）
    public byte[] accessPassword = null;

}
