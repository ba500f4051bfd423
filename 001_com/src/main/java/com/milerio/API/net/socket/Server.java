/*
 * Wraps a TCP socket as a communication channel. The constructor starts a heartbeat timer and a
 * reader task on the given socket, while Connect instead listens on port in a retry loop until a
 * client connects. Incoming bytes go to process, which either completes the single pending request
 * held in info or raises a notification through OnMsgReceived. Writes run on a ten-thread pool,
 * and sendMsgLock keeps request/reply exchanges one at a time. The blocking send(IMessage) polls
 * the callback-based send for its outcome.
 */
package com.milerio.API.net.socket;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.SendMessageCallbackHandle;
import com.milerio.API.Util;
import com.milerio.API.core.AutoResetEvent;
import com.milerio.API.core.ICommunication;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.net.ReceiveBuffer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server extends ICommunication {
	private DataOutputStream outputS;
	private DataInputStream inputS;
	private Socket socket;
	private String ip;
	private int port;
	private ExecutorService executorServiceSend;
	private Timer connectTimer;
	private boolean isconnecting = false;
	public boolean tryConnect = true;
	public Server(Socket s) {
		tryConnect = true;
		executorServiceSend = Executors.newFixedThreadPool(10);
		receiveBuffer = new ReceiveBuffer();
		this.ip = this.ip;
		this.port = this.port;
		this.socket = s;
		try {
			outputS = new DataOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		connectTimer = new Timer();
		// Every 3000 ms, starting at once, a heartbeat from iProcess goes out through the blocking
		// send. testCount counts consecutive failures: the third failure in a row closes the
		// socket, and any success resets the count to 0.
		connectTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// 测试心跳
				if (socket.isClosed() || iProcess == null) {
					return;
				}
				try {

					if (!send(iProcess.getConnectMessage())) {
						testCount++;
						if (testCount == 3) {
							destroy();
						}
					} else {
						testCount = 0;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, 0, 3000);

		executorServiceSend.execute(new Runnable() {
			@Override
			public void run() {
				try {
					while (!socket.isClosed()) {
						try {
							outputS = new DataOutputStream(socket.getOutputStream());
							inputS = new DataInputStream(socket.getInputStream());
							if (isConnected()) {
								isConnected = true;
								// The first heartbeat does not wait here: its answer is read below.
								send(iProcess.getConnectMessage(), null);
								while (!socket.isClosed()) {
									try {
										byte[] buffer = new byte[1024];
										// Reads at most 1024 bytes and passes only the ret bytes
										// actually read to process. A ret below 0 means the peer
										// ended the stream, so destroy closes the socket and the
										// isClosed checks end both loops; a ret of 0 passes
										// nothing on.
										int ret = inputS.read(buffer);
										if (ret > 0) {
											byte[] realData = new byte[ret];
											System.arraycopy(buffer, 0, realData, 0, ret);
											process(realData);
										} else if (ret < 0) {
											destroy();
										}
									} catch (SocketException e) {
										e.printStackTrace();
									}
									try {
										Thread.sleep(50);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								return;
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}
			}
		});
	}

	/**
	 * Closing the socket is how destroy stops the reader loops and the heartbeat timer, since each
	 * of them checks isClosed before doing more work.
	 */
	private void destroy() {
		try {
			if (socket != null) {
				socket.close();
			}
			if (outputS != null) {
				outputS.close();
			}
			if (inputS != null) {
				inputS.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean Connect() {
		if (isconnecting) {
			return false;
		}
		isconnecting = true;
		executorServiceSend.execute(new Runnable() {
				public void run() {
					try {
						if (socket != null && !socket.isClosed()) {
							socket.close();
							socket = null;
						}
						while (tryConnect) {
							try {
								if (outputS != null) {
									outputS.close();
								}
								if (inputS != null) {
									inputS.close();
								}
								@SuppressWarnings("resource")
								ServerSocket serverSocket = new ServerSocket(port);
								try {
									// Accept waits only 20 ms. On a timeout it throws, the catch
									// below prints the error, and the while loop opens a fresh
									// ServerSocket. In this way the port is polled until a client
									// connects or disConnect clears tryConnect. The ServerSocket
									// is closed after every attempt, so only the accepted socket
									// stays open.
									serverSocket.setSoTimeout(20);
									socket = serverSocket.accept();
								} finally {
									serverSocket.close();
								}
								outputS = new DataOutputStream(socket.getOutputStream());
								inputS = new DataInputStream(socket.getInputStream());
								if (isConnected()) {

									isConnected = true;
									send(iProcess.getConnectMessage());
									// 接受数据
									while (!socket.isClosed()) {
										try {

											byte buffer[] = new byte[1024];
											int ret = inputS.read(buffer);
											if (ret > 0) {
												byte[] realData = new byte[ret];
												System.arraycopy(buffer, 0, realData, 0, ret);
												process(realData);
											} else if (ret < 0) {
												destroy();
											}

										} catch (SocketException e) {
											e.printStackTrace();
										}
										try {
											// An interrupt during this 2 ms pause breaks out of
											// reading, after which the retry loop listens again as
											// long as tryConnect holds.
											Thread.sleep(2);
										} catch (InterruptedException e) {
											e.printStackTrace();
											break;
										}

									}

								}
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					isconnecting = false;
				}	
		});
		// Connect waits up to 30 × 100 ms = 3 s for the listener task to set isConnected. It
		// returns false if no client connected in that time, while the task keeps listening.
		int waitcount = 30;
		while (!isConnected && waitcount > 0) {

			waitcount--;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return isConnected;
	}

	public boolean disConnect() {
		if (socket != null) {
			try {
				isConnected = false;
				// Clearing tryConnect ends Connect's retry loop, so Connect does not listen again
				// until tryConnect is set back to true. Cancelling connectTimer below stops the
				// heartbeat.
				tryConnect = false;
				isconnecting=false;
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		connectTimer.cancel();
		return true;
	}

	public void sendmessage(byte[] buffer) {
		executorServiceSend.execute(new Runnable() {
			public void run() {
				try {
					// Queued writes are dropped without notice when the socket is not connected. A
					// failed write closes the connection through destroy.
					if (!isConnected()) {
						return;
					}
					outputS.write(buffer, 0, buffer.length);
					outputS.flush();
				} catch (IOException e) {
					e.printStackTrace();
					destroy();
				}
			}
		});
	}

	public boolean isConnected() {
		try {
			if (socket != null && socket.isConnected() && socket.isBound()) {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * Never blocks the caller: it reports SendMessageFailed at once when not connected, and
	 * otherwise queues the work on the pool. Messages that expect a reply get SendMessageCallback
	 * with status Success or Timeout. Other messages get SendMessageSuccess once written, and an
	 * IOException gives SendMessageFailed.
	 */
	public void send(IMessage msg, SendMessageCallbackHandle callback) {
		if (!this.isConnected()) {
			if (callback != null) {
				callback.SendMessageFailed();
			}
			return;
		}
		executorServiceSend.execute(new Runnable() {
			public void run() {
				try {
					byte[] data = msg.getTransmitterData();
					if (msg.getIsReturn()) {
						// Holding sendMsgLock across the write, the wait and the cleanup lets only
						// one request wait at a time. info is set under lockinfo before the write,
						// so process sees the pending request even if the reply comes back at
						// once. info is reset to null afterwards so that later frames become
						// notifications.
						synchronized (sendMsgLock) {
							synchronized (lockinfo) {
								info = new ICommunication.messageInfo();
								info.msg = msg;
								info.ev = new AutoResetEvent();
							}
							Util.convertByteArrayToHexString(data);
							outputS.write(data, 0, data.length);
							outputS.flush();
							boolean flag = info.ev.waitone(info.msg.getTimeout());
							if (flag) {
								msg.setStatusCode(MsgStatusCode.Success);
							} else {
								msg.setStatusCode(MsgStatusCode.Timeout);
							}
							if (callback != null) {
								callback.SendMessageCallback(msg);
							}
							synchronized (lockinfo) {
								info = null;
							}
						}
					} else {
						synchronized (sendMsgLock) {
							outputS.write(data, 0, data.length);
							outputS.flush();
							System.out.println("发送数据：" + Util.convertByteArrayToHexString(data));
							if (callback != null) {
								callback.SendMessageSuccess();
							}
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.SendMessageFailed();
					}
				}
			}
		});
	}

	private Object sendMsgLock = new Object();
	private int testCount = 0;

	/**
	 * Turns the callback send into a blocking call by checking isSuc every 100 ms for timeout/100
	 * rounds. For example, a 2500 ms timeout gives 25 rounds, about 2.5 s, while a timeout under
	 * 100 gives 0 rounds and returns the current value at once. Messages without a reply return
	 * true without waiting, even if the queued write fails later.
	 */
	public boolean send(IMessage msg) {
		final boolean[] isSuc = { false };
		send(msg, new SendMessageCallbackHandle() {

			@Override
			public void SendMessageCallback(IMessage exmsg) {
				// Copies the reply data and status back onto msg, so the caller can read them
				// after send returns.
				msg.setIsReturn(exmsg.getIsReturn());
				msg.setReceivedData(exmsg.getReceivedData());
				msg.setStatusCode(exmsg.getStatusCode());
				isSuc[0] = exmsg.getStatusCode() == MsgStatusCode.Success;
			}

			@Override
			public void SendMessageSuccess() {
				isSuc[0] = true;
			}

			@Override
			public void SendMessageFailed() {
				isSuc[0] = false;
			}
		});
		if (msg.getIsReturn()) {
			int waitcount = msg.getTimeout() / 100;
			while (!isSuc[0] && waitcount > 0) {
				waitcount--;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return isSuc[0];
		}
		return true;
	}

	public void process(byte buffer[]) {
		
	    List<byte[]> list = iProcess.parse(buffer);
	    if (list != null && list.size() > 0) {
			for (byte[] current : list) {
				IMessageNotification messageNotification = null;
				synchronized (lockinfo) {
					if (this.info != null && !this.info.isDone) {
						int msgid = iProcess.getMessageID(current);
						// Uses the same bit test as the serial path: the frame's ID must have no
						// bits outside the pending ID. For example, 0x01 matches a pending 0x03,
						// but 0x04 does not; the continue keeps a matched frame out of the
						// notifications.
						if (msgid == (msgid & this.info.msg.getMessageID())) {
							this.info.msg.setReceivedData(current);
							this.info.isDone = true;
							info.ev.set();
							continue;
						}
					}
				}
				try {
					messageNotification = iProcess.parseMessageNotification(current);
					if (this.OnMsgReceived != null && messageNotification != null) {
						this.OnMsgReceived.msgReceivedHandle(messageNotification);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Goes through sendmessage, so it returns before the bytes are written and reports no failure.
	 */
	public void sendBuffer(byte data[]) {
		sendmessage(data);
	}

	public void close() throws IOException {

	}
}
