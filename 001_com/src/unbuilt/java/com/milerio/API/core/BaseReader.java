/*
 * Abstract reader that owns one ICommunication client, creates it on the first connect() from a
 * connection type and a "name:number" string, and passes the client's incoming data on to listener
 * fields. Complete messages from the client reach OnMessageNotificationReceived through
 * iConn_OnMsgReceived, and raw buffers from the receive buffer reach OnBufferReceived through the
 * inner ParseMessage. The exception and error-message handlers are static, so every reader shares
 * them.
 */
package com.milerio.API.core;

import com.milerio.API.ProtocolVersion;
import com.milerio.API.net.RS232;
import com.milerio.API.net.ReceiveBuffer;
import com.milerio.API.net.TcpClient;

import java.io.Closeable;

public  abstract class BaseReader implements Closeable {
	
	 //#region Properties	
	/**
	 * 获取当前读写器建立的连接是否正常
	 */
	public boolean getIsConnected() {
		// Stays false while no client exists; otherwise it reads the client's volatile connection
		// flag.
		boolean ret = false;
		if (this.client != null) {
			ret = this.client.isConnected;
		}
		return ret;
	}
	 //#endregion

	//#region Fields
	public String readerName = "Reader1";

	public ProtocolVersion protocolVer = ProtocolVersion.Unknown;

	public  MessageNotificationReceivedHandle OnMessageNotificationReceived;
	/**
	 * 在API过程中发生异常触发对应的事件处理程序
	 */
	public static  ApiExceptionHandle OnApiException;
	public  BufferReceivedHandle OnBufferReceived;
	public static  ErrorMessageHandle OnErrorMessage;
 	protected ICommunication client;
	protected IProcess iprocess;
	/**
	 * Set only by the three-argument constructor and read by connect() only when it must build a
	 * client.
	 */
	private String connectType;
	private String connectStr;
	
	// #endregion
	
	//#region 回调函数
	public BaseReader() {
	}

	public void iConn_OnMsgReceived(IMessageNotification v) {
		if (OnMessageNotificationReceived != null) {
			OnMessageNotificationReceived.messageNotificationReceivedHandle(this, v);
		}
	}

	public static void trigerApiException(String ReaderName, ErrInfo e) {
		if (OnApiException != null) {
			OnApiException.apiExceptionHandle(ReaderName, e);
		}

	}

	private void iConn_OnBuffReceived(byte[] v) {
		if (OnBufferReceived != null) {
			OnBufferReceived.bufferReceivedHandle(this, v);
		}

	}

	public static void trigerErrorMessage(IMessageNotification v) {
		if (OnErrorMessage != null) {
			OnErrorMessage.errorMessageHandle(v);
		}
	}
	// #endregion

	
	//#region cTor

	public BaseReader(String readerName, String connectType, String connectStr) {
		this.readerName = readerName;
		this.connectType = connectType;
		this.connectStr = connectStr;
	}

	public BaseReader(String readerName) {
		this.readerName = readerName;
	}

	// #endregion
	
	//#region Methods

	/**
	 * 连接读写器
	 */
	public boolean connect() {
		boolean ret = false;
		try {

			if (client == null) {
				// Names are matched exactly; for example "RS232" with "COM3:115200" splits into
				// "COM3" and the integer 115200. A port part that is not a number throws
				// NumberFormatException, which the catch below turns into a false result.
				if (connectType.equals("TcpClient")) {
					String[] temp = connectStr.split(":");
					client = new TcpClient(temp[0], Integer.parseInt(temp[1]));
				} else if (connectType.equals("RS232")) {
					String[] temp = connectStr.split(":");
					client = new RS232(temp[0], Integer.parseInt(temp[1]));
				}
				// The parse callback and the message handler are wired only when the client is
				// first created, so a later reconnect reuses them.
				client.receiveBuffer.parseMsg = new ParseMessage();
				client.OnMsgReceived = new MsgReceivedHandle() {
					public void msgReceivedHandle(IMessageNotification e) {
						iConn_OnMsgReceived(e);
					}
				};
			}
			// Copied on every call, so a processor assigned after the first connect is still
			// handed to the client before it connects.
			client.iProcess = iprocess;
			ret = client.Connect();
			// 连接过程中的运行时异常被忽略，返回 false
		} catch (java.lang.RuntimeException e){
			
		}
		
		return ret;
	}

	/**
	 * 断开<see cref= "BaseReader" />与读写器之间的连接
	 */
	public final void disconnect() {
		if (this.client != null) {
			this.client.disConnect();
		}
	}

	/**
	 * 使用 <see cref= "BaseReader" /> 向读写器发送消息
	 */
	public boolean send(IMessage msg) {

		// Requires an earlier connect(). The result is whatever the client's send reports.
		return client.send(msg);
	}

	/**
	 * 设置超时时间后，使用 <see cref= "BaseReader" /> 向读写器发送消息
	 */
	public final boolean send(IMessage msg, int timeout) {
		// The timeout is stored on the message itself before the one-argument send is called.
		msg.setTimeout(timeout);
		return this.send(msg);
	}
	
	/**
	 * 释放此类中占用的所有资源。
	 */
	public final void dispose() {
		// Only disconnects and keeps the client reference, so a later connect() reuses that same
		// client.
		if (this.client != null) {
			this.disconnect();
		}
	}
	// #endregion

	public class ParseMessage implements ReceiveBuffer.ParseMessageCallback {
		/**
		 * As an inner class, it sends every parsed buffer to this reader's OnBufferReceived.
		 */
		public void doParse(byte[] buff) {
			iConn_OnBuffReceived(buff);
		}
	}
}
