package com.milerio.API.entityclass;

/*功能:通道门盘存模式参数*/
public class GateInventoryModeParameter{

    //地址
    public byte address;

    //模式
    public byte mode;

    //会话
    public byte session = 0;

    //标识位
    public byte target;

    //重复盘点次数
    public byte repeat;
}
