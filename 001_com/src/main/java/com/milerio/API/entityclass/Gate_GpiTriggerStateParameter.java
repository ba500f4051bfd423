package com.milerio.API.entityclass;

import java.sql.Time;

//GPI触发参数
public class Gate_GpiTriggerStateParameter {
    public byte port;//对应GPI端口
    public byte trigger;//0：关闭触发功能  1：开启触发功能
    public byte level;//0：低电平触发  1：高电平触发
    /**
     * A java.sql.Time value; stays null until assigned.
     */
    public Time time;//延时上报
}
