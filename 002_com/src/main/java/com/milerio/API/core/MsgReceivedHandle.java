/*
 * Callback a transport calls with each parsed notification. BaseReader installs one in connect.
 */
package com.milerio.API.core;

public interface MsgReceivedHandle {
	/**
	 * 数据接收事件触发并返回数据
	 *
	 * @param e
	 */
	public void msgReceivedHandle(IMessageNotification e);
}
