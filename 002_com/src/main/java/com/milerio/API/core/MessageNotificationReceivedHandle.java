package com.milerio.API.core;

/**
 * Fired by iConn_OnMsgReceived with the reader that received the message.
 */
public interface MessageNotificationReceivedHandle {
	/**
	 * 数据接收事件触发并返回数据
	 * @param sender
	 * @param e
	 */
	public void messageNotificationReceivedHandle(BaseReader sender, IMessageNotification e);
}
