/*
 * Holds whether tag caching starts or stops, and the channel it applies to.
 */
package com.milerio.API.entityclass;

public class Gate_TriggerRxdDataStateParameter {
    public boolean isStart;//true:开启标签缓存  false:关闭标签缓存
    public byte channel;//要开启/关闭接收模块的码上报端口
}
