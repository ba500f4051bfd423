package com.milerio.API;

/**
 * 任务完成回调
 */
public interface CallBackEventHandle {
	/**
	 * 自定义处理回调事件的抽象方法
	 * @param eventName 事件名
	 * @param ret 返回值
	 */
	void callBackReceivedHandle(String eventName, Object ret);
}
