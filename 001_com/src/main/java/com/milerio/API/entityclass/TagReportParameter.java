package com.milerio.API.entityclass;

/*功能:标签上报配置参数*/
public class TagReportParameter
{
    //信号强度
    public byte rssi;

    //重复时间
    public short repeatTime;
}
