package com.milerio.API.entityclass;

/* 功能：读取电子标签操作类*/
public class ReadTagParameter
{
        //要操作的天线号
        public byte antenna = 1;
        //内存区域
        public MemoryBank memoryBank = MemoryBank.EPCMemory;
        //读取地址（word类型的地址）
        public short memoryBankPtr = 0x0000;
        //读取长度
        public byte memoryBankLen = 0;
        //操作标签元数据
        public byte[] selectTagParameter = null;
        //标签访问密码（如果标签没有设置密码，密码应设置为0）
        public byte[] accessPassword = null;
}
