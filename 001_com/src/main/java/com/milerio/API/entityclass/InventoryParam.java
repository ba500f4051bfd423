package com.milerio.API.entityclass;

/*功能:多标签盘存参数*/
public class InventoryParam
{
    //盘点模式
    public InventoryMode inventoryMode = InventoryMode.RealTimeInventoryMode;

    //会话
    public SessionMode sessionMode = SessionMode.S1;

    //身份标志位
    public TargetSide targetSide = TargetSide.A;

    //盘点重复周期
    public byte repeatTimes = 1;
}
