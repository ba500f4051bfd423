package com.milerio.API.core;

/**
 * BaseReader fires it from ParseMessage, with itself as sender and the raw bytes.
 */
public interface BufferReceivedHandle {
	/**
	 * 数据接收事件触发并返回数据
	 * @param sender
	 * @param e
	 */
	public void bufferReceivedHandle(BaseReader sender, byte[] e);
}
