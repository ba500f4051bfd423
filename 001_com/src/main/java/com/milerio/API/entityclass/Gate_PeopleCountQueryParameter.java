package com.milerio.API.entityclass;

public class Gate_PeopleCountQueryParameter {

    public int inter;//状态滞留时间
    /**
     * Held as int though the noted range is 0 to 255.
     */
    public int in;//帧有效值（0-255）
    public int out;//帧通知值（0-255）
    public byte displayMode;//0：进入模式    1：离开模式
}
