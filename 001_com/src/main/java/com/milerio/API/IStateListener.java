package com.milerio.API;

/**
 * Has a single method, so it can be supplied as a lambda.
 */
public interface IStateListener {
    /**
     * 读写器连接状态监听
     * @param state 读写器链接状态
     */
    void listen(int state);
}
