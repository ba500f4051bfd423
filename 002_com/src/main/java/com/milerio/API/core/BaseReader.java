/*
 * Abstract device that owns one ICommunication transport and routes its events. The connect type
 * and string come from setCommPort or the three-argument constructor. connect then either builds a
 * client-side transport or wraps a socket already held by a server manager. It wires the receive
 * buffer so raw frames reach OnBufferReceived and parsed notifications reach
 * OnMessageNotificationReceived. Link state changes go to connectListener. OnApiException and
 * OnErrorMessage are static, so one handler serves every reader.
 */
package com.milerio.API.core;

import com.milerio.API.IPort;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.net.IConnectStateListener;
import com.milerio.API.net.ReceiveBuffer;
import com.milerio.API.net.TcpClient;
import com.milerio.API.net.bluetooth.BluetoothClient;
import com.milerio.API.net.serialport.android.AndroidRS232Impl;
import com.milerio.API.net.serialport.java.RS232JavaImpl;
import com.milerio.API.net.socket.Server;
import com.milerio.API.net.usb.UsbHidClient;
import com.milerio.server.ServerGateManager;
import com.milerio.server.ServerReaderManager;

import java.io.Closeable;
import java.io.File;
import java.net.Socket;

/**
 * 设备抽象类
 */
@SuppressWarnings("nls")
public abstract class BaseReader implements Closeable, IConnectStateListener {
	/** 设备的通讯层 */
	protected volatile ICommunication client;

	/**
	 * 设备名称，同一台上位机设备名称不能相同
	 */
	public String readerName = "Reader1";
	/** 分析消息 */
	protected IProcess iprocess;
	/**
	 * connectStr is read per type. For TCP and RS232 it is split at ':' into a first part and an
	 * integer second part. For Bluetooth it gives two strings, for USB-HID it is used whole, and
	 * in server mode it is the key for finding the socket.
	 */
	private String connectType;
	private String connectStr;

	/** 协议版本号 */
	public ProtocolVersion protocolVer = ProtocolVersion.Unknown;

	/** 通讯端口参数 */
	private IPort commPort;

	public IPort getCommPort() {
		return commPort;
	}

	public void setCommPort(IPort value) {
		commPort = value;
		// The port type's name ("TcpClient", "RS232") is the connect type connect reads.
		connectType = value.getPort().name();
		connectStr = value.getConnStr();
	}
	
	/**
	 * 客户端连接状态
	 * @return True 已连接,False 已断开
	 */
	public boolean getIsConnected() {
		boolean result = false;

		boolean hasClient = this.client != null;

		if (hasClient) {
			result = this.client.isConnected;
		}

		return result;
	}

	//region 事件
	public MessageNotificationReceivedHandle OnMessageNotificationReceived;
	/**
	 * API内部错误提示
	 */
	public static ApiExceptionHandle OnApiException;

	//插件事件
	/**
	 * 端口接收到数据
	 */
	public BufferReceivedHandle OnBufferReceived;
	/**
	 * Static fields, so the last assignment replaces the handler for all readers.
	 */
	public static ErrorMessageHandle OnErrorMessage;

	public interface IConnectListener {
		public void callback(boolean isConnected);
	}

	private IConnectListener connectListener;

	public void setConnectListener(IConnectListener listener) {
		connectListener = listener;
	}

	/**
	 * The transport calls this through IConnectStateListener when its link state changes. It is
	 * forwarded only if a listener was set.
	 */
	@Override
	public void isConnected(boolean isConnected) {
		if (connectListener != null) {
			connectListener.callback(isConnected);
		}
	}

	//endregion

	/**
	 * 通讯层事件 数据接受
	 *
	 * @param msg
	 */
	public void iConn_OnMsgReceived(IMessageNotification msg) {
		// Reached from the MsgReceivedHandle that connect installs on the client.
		boolean hasHandler = this.OnMessageNotificationReceived != null;
		if (hasHandler) {
			this.OnMessageNotificationReceived.messageNotificationReceivedHandle(this, msg);
		}
	}

	/**
	 * API内部错误提示
	 *
	 * @param e 异常信息
	 * @param errInfo 错误信息
	 */
	public static void trigerApiException(String e, ErrInfo errInfo) {
		boolean hasHandler = BaseReader.OnApiException != null;
		if (hasHandler) {
			BaseReader.OnApiException.apiExceptionHandle(e, errInfo);
		}
	}

	/**
	 * 通讯层事件 数据接受
	 *
	 * @param buff
	 */
	private void iConn_OnBuffReceived(byte[] buff) {
		boolean hasHandler = this.OnBufferReceived != null;
		if (hasHandler) {
			this.OnBufferReceived.bufferReceivedHandle(this, buff);
		}
	}

	/**
	 * API内部错误提示
	 *
	 * @param msg 发生的错误信息
	 */
	public static void trigerErrorMessage(IMessageNotification msg) {
		boolean hasHandler = BaseReader.OnErrorMessage != null;
		if (hasHandler) {
			BaseReader.OnErrorMessage.errorMessageHandle(msg);
		}
	}

	/**
	 * 初始化 BaseReader
	 */
	public BaseReader() {
	}

	public BaseReader(String readerName, String portType, String conStr) {
		this.readerName = readerName;
		this.connectType = portType;
		this.connectStr = conStr;
	}

	public BaseReader(String readerName) {
		this.readerName = readerName;
	}

	/**
	 * connect clears this when /system/build.prop is absent, and nothing shown sets it back to
	 * true.
	 */
	private boolean androidOs = true;

	/**
	 * 连接设备
	 * @param isServer TCP Server模式
	 * @param deviceType 默认RFID
	 */
	public boolean connect(boolean isServer, int deviceType) {
		// The presence of build.prop is the Android test. It selects AndroidRS232Impl over
		// RS232JavaImpl for RS232.
		File buildFile = new File("/system/build.prop");
		if (!buildFile.exists()) {
			androidOs = false;
		}
		if (!isServer) {
			return connectIamClient();
		} else {
			java.net.Socket socket = null;
			// deviceType 1 searches the reader manager and any other value searches the gate
			// manager. If no socket is found, connect returns false and the client is left
			// unchanged.
			if (deviceType == 1)
				socket = ServerReaderManager.getInstance().findSocket(this.connectStr);
			else
				socket = ServerGateManager.getInstance().findSocket(this.connectStr);

			if (socket == null) {
				return false;
			}

			this.client = new Server(socket);
			this.client.iProcess = this.iprocess;
			// `this.new` binds the callback to this reader, so frames from this transport reach
			// this reader's OnBufferReceived.
			this.client.receiveBuffer.parseMsg = this.new ParseMessage();

			this.client.setConnectStateListener(this);
			this.client.OnMsgReceived = new MsgReceivedHandle() {
				@Override
				public void msgReceivedHandle(IMessageNotification e) {
					iConn_OnMsgReceived(e);
				}
			};
			// The accepted socket is already open, so the flag is set directly and Connect is not
			// called.
			this.client.isConnected = true;
		}
		return true;
	}

	private boolean connectIamClient() {
		boolean result = false;
		try {
			// An existing client is reused. The transport is built only on the first call, and a
			// later setCommPort does not replace it.
			if (this.client == null) {
				if (this.connectType.equals("TcpClient")) {
					// For example, "reader:5000" gives host "reader" and port 5000. A string with
					// no ':' throws on conn[1], and the catch makes connect return false.
					String[] conn = this.connectStr.split(":");
					this.client = new TcpClient(conn[0], Integer.parseInt(conn[1]));

					this.client.setConnectStateListener(this);
				} else if (this.connectType.equals("RS232")) {
					String[] conn = this.connectStr.split(":");
					if (androidOs)
						this.client = new AndroidRS232Impl(conn[0], Integer.parseInt(conn[1]));
					else
						this.client = new RS232JavaImpl(conn[0], Integer.parseInt(conn[1]));

					this.client.setConnectStateListener(this);
				} else if (this.connectType.equals("USB-HID")) {
					this.client = new UsbHidClient(this.connectStr);
					this.client.setConnectStateListener(this);
				} else if (this.connectType.equals("Bluetooth")) {
					String[] conn = this.connectStr.split(":");
					this.client = new BluetoothClient(conn[0], conn[1]);
					this.client.setConnectStateListener(this);
				}

				// If the type matched none of the four names, client is still null here. The
				// dereference throws and the catch returns false.
				this.client.receiveBuffer.parseMsg = this.new ParseMessage();

				this.client.OnMsgReceived = new MsgReceivedHandle() {
					@Override
					public void msgReceivedHandle(IMessageNotification e) {
						iConn_OnMsgReceived(e);
					}
				};
			}
			// iprocess is copied on every call, so it must be set before connect for the transport
			// to parse messages.
			this.client.iProcess = this.iprocess;
			result = this.client.Connect();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 断开连接并释放
	 */
	public void disconnect() {
		boolean hasClient = this.client != null;
		if (hasClient) {
			// Runs on its own thread so the caller does not block. disconnect returns before the
			// link is closed.
			Thread disc = new Thread(new Runnable() {
				@Override
				public void run() {
					client.disConnect();
				}
			});
			disc.start();
		}
	}

	/**
	 * Send a message to the device
	 * @param msg Command object
	 * @return
	 */
	public boolean send(IMessage msg) {
		if (this.client != null) {
			return client.send(msg);
		} else {
			return false;
		}
	}

	/**
	 * Send a message to the device
	 * @param msg Command object
	 * @param timeOut Set the timeout in ms
	 * @return
	 */
	public final boolean send(IMessage msg, int timeOut) {
		// Changes the caller's message object before delegating to the one-argument send.
		msg.setTimeout(timeOut);
		return send(msg);
	}

	/**
	 * Send a buffer directly to the device
	 * @param buff Data bytes to send
	 * @return
	 */
	public boolean send(byte[] buff) {
		// Returns true once the buffer is handed to sendBuffer. It does not confirm delivery.
		if (!this.getIsConnected()) {
			return false;
		}
		this.client.sendBuffer(buff);
		return true;
	}

	/**
	 * Stop reader and be disposed
	 */
	public final void dispose() {
		boolean hasClient = this.client != null;
		if (hasClient) {
			this.disconnect();
		}
	}

	/**
	 * Receive-buffer callback that forwards each raw frame to the enclosing reader's
	 * OnBufferReceived.
	 */
	public class ParseMessage implements ReceiveBuffer.ParseMessageCallback {

		@Override
		public void doParse(byte[] e) {
			BaseReader.this.iConn_OnBuffReceived(e);
		}
	}
}
