/*
 * Callback for BaseReader.trigerErrorMessage, receiving the failed notification.
 */
package com.milerio.API.core;

public interface ErrorMessageHandle {
    /**
     * 错误消息事件触发并返回错误信息
     * @param e
     */
    public void errorMessageHandle(IMessageNotification e);
}
