package com.milerio.API.entityclass;

public class Gate_PeopleCountParameter {
    public int Inter;//状态滞留时间
    /**
     * Held as int though the noted range is 0 to 255.
     */
    public int In;//帧有效值（0-255）
    public int Out;//帧通知值（0-255）
    public byte DisplayMode;//0：进入模式    1：离开模式
}
