package com.milerio.API.entityclass;

/*功能:多天线盘存参数*/
public class InventoryPortsParameter{

    //键值0、1、2、3 为通道一、二、三、四进行盘点。
    public byte[] ports;

    //天线轮询盘点每个天线的时间
    public byte time;
}
