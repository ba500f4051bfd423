package com.milerio.API.core;

/**
 * Raw-byte callback without a sender; BufferReceivedHandle also passes the reader.
 */
public interface BuffReceivedHandle {
	/**
	 * 数据接收事件触发并返回数据
	 * @param e
	 */
	public void buffReceivedHandle(byte[] e);
}
