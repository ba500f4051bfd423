package com.milerio.api;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One connection to the HSM, used for one command: connectHSM opens it, BytesHsmCmd
 * sends the command frame and reads the reply frame, allClose closes it.
 */
public class SocketIO {
	private Socket sock = null;
	private DataInputStream in = null;
	private OutputStream out = null;

	/** 
	 * Connects to the host
	 * @param ip host IP
	 * @param port host port
	 * @param timeout seconds allowed for the connect and for every read of the reply
	 * @exception IOException if the host cannot be reached
	 */
	public void connectHSM(String ip,int port,int timeout) throws IOException
	{
		sock = new Socket();
		sock.connect(new InetSocketAddress(ip, port), timeout * 1000);
		sock.setSoTimeout(timeout * 1000);
		in = new DataInputStream(sock.getInputStream());
		out = sock.getOutputStream();
	}

	/** 
	 * Sends one command and returns the reply
	 * @param buf 2-byte big-endian length, then the command code and its fields
	 * @param len number of valid bytes in buf, length prefix included
	 * @return the reply frame: 2-byte length, then "00" or an error code, then the data.
	 *         With Config.HEAD_LEN > 0 the first HEAD_LEN bytes of Config.HEAD_8 go out after
	 *         the length, and the header the host echoes is taken off the reply.
	 * @exception IOException on a write or read failure, or a read timeout
	 */
	public byte[] BytesHsmCmd(byte[] buf,int len) throws IOException
	{
		int headLen = Config.HEAD_LEN;
		byte[] cmd = new byte[len + headLen];
		cmd[0] = (byte) ((len - 2 + headLen) / 256);
		cmd[1] = (byte) ((len - 2 + headLen) % 256);
		System.arraycopy(Config.HEAD_8.getBytes(), 0, cmd, 2, headLen);
		System.arraycopy(buf, 2, cmd, 2 + headLen, len - 2);
		out.write(cmd);
		out.flush();

		int replyLen = in.readUnsignedShort() - headLen;
		in.readFully(new byte[headLen]);
		byte[] reply = new byte[2 + replyLen];
		reply[0] = (byte) (replyLen / 256);
		reply[1] = (byte) (replyLen % 256);
		in.readFully(reply, 2, replyLen);
		return reply;
	}

	/** 
	 * Closes the connection; does nothing when it was never opened
	 */
	public void allClose()
	{
		try {
			if (sock != null)
				sock.close();
		} catch (IOException e) {
		}
		sock = null;
	}
}
