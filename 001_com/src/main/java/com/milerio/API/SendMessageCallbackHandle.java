package com.milerio.API;

import com.milerio.API.core.IMessage;

/**
 * 指令回调处理类
 */
public interface SendMessageCallbackHandle
{
    /**
     * 指令发送成功
     */
    void SendMessageSuccess();

    /**
     * 指令发送失败
     */
    void SendMessageFailed();

    /**
     * 指令执行结果回调
     * @param msg 回调结果，{@link IMessage}
     */
    void SendMessageCallback(IMessage msg);
}
