package com.milerio.API.entityclass;

//功能：进出状态参数
public class Gate_InOutStateParameter {
    //进出方向
    public byte state;

    //状态滞留时间
    public int inter;

    //帧有效值
    public int in;

    //帧通知值
    public int out;
}
