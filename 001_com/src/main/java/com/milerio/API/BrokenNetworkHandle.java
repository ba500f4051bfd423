package com.milerio.API;

/**
 * 断开网络回调
 */
public interface BrokenNetworkHandle {
	/**
	 * 自定义处理断开网络的抽象方法
	 * @param readerName 阅读器名
	 * @param message 信息
	 */
	void brokenNetworkHandle(String readerName, String message);
}
