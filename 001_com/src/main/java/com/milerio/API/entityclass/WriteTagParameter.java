package com.milerio.API.entityclass;

/*功能:写入电子标签操作类*/
public class WriteTagParameter
{
        //要操作的天线号
        public int antenna = 1;
        //内存区域
        public MemoryBank memoryBank = MemoryBank.EPCMemory;
        //写入地址 （word类型的地址）
        public short memoryBankPtr = 0x0000;
        //要写入的内容
        public byte[] writeData;
        //操作标签元数据
        public byte[] selectTagParameter = null;
        //标签访问密码（如果标签没有设置密码，密码应设置为0）
        public byte[] accessPassword = null;
        //块写入参数
        public byte blockWriteParameter = 0x00;

}
