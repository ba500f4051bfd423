package com.milerio.API.core;

import java.util.ArrayList;

/**
 * Protocol parser that BaseReader assigns to the communication layer as iProcess before
 * connecting.
 */
public interface IProcess {
	/**
	 * 连接信息
	 * @return
	 */
	public IMessage getConnectMessage();

	/**
	 * 断开连接信息
	 * @return
	 */
	public IMessage getDisconnectMessage();

	/**
	 * 解析数据，返回多组
	 * @param data
	 * @return
	 */
	public ArrayList<byte[]> parse(byte[] data);

	//解析数据，返回单组
	public IMessageNotification parseMessageNotification(byte[] data);

	public int getMessageID(byte[] data);

	public void clearDataBuff();
}
