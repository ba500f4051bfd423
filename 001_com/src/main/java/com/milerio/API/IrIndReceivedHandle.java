package com.milerio.API;

/**
 * Has a single method, so it can be supplied as a lambda. The channel and status arrive as plain
 * ints.
 */
public interface IrIndReceivedHandle {
    /**
     * 进出状态
     * @param GateName  读写器名称
     * @param irPort    进出通道
     * @param irStatus  状态
     */
    void irIndReceivedHandle(String GateName, int irPort, int irStatus);
}
