package com.milerio.API.entityclass;

/*功能:6B扫码器盘点标签*/
public class Scan6BTagParameter
{
    //1、2、3、4、5
    public int antenna = 1;
    //是否连续扫描
    public boolean isLoop = true;
    //0x01 仅读取 TID 或数据内容  0x02 同时读取 TID 和数据内容
    public byte readContent = 0;
    //0x07：单块(固定)、0x08：多块(TID长度 +  TID  + 第一个要读的块位地址 +块的数量)
    public byte[] tidParameter = null;
    //固定指令：0x04：单块(固定)、0x05：多块(一个字节 块的首地址(位) + 一个字节要读取的4字节块的数量)
    public byte[] dataParameter = new byte[2];
    //要写入的数据
    public byte[] writedata = null;
 }
