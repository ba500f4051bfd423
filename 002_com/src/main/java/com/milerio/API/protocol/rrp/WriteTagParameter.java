package com.milerio.API.protocol.rrp;

import com.milerio.API.entityclass.MemoryBank;

/**
 * 写入标签参数类
 */
public class WriteTagParameter extends com.milerio.API.entityclass.WriteTagParameter
{
    /// 要访问的存储体类型
    public MemoryBank memoryBank = MemoryBank.EPCMemory;

    /// 访问操作开始地址(Word)
    public short MemoryBankPtr = 0x00;
    
    /// 写的数据
    public byte[] WriteData;

    /// 标签过滤配置参数
    public TagFilterParameter TagFilterParame = null;
    
    /// 访问密码
    public byte[] AccessPassword = null;
}
