/*
 * Connects to a serial port through SerialPortManager and passes every chunk the port reports to
 * process. Messages go out either fire-and-forget or as a request that blocks until a matching
 * reply arrives. The shared info record, guarded by lockinfo, links the two paths: send stores the
 * pending message and its AutoResetEvent, and process, running from the port listener, fills in
 * the reply and signals the event.
 */
package com.milerio.API.net.serialport.java;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.AutoResetEvent;
import com.milerio.API.core.ICommunication;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.net.ReceiveBuffer;

import gnu.io.SerialPort;

import java.io.IOException;
import java.util.List;

public class RS232JavaImpl extends ICommunication
{
	private String ComPort;
	private boolean isconnecting = false;
	public boolean tryConnect = true;
	private int BaudRate;
	private SerialPort serialPort;
	public RS232JavaImpl(String COM,int Baud)
	{
		this.ComPort = COM;
		this.BaudRate = Baud;
		receiveBuffer=new ReceiveBuffer();
	}
	public boolean Connect()
	{
		// isconnecting stays set while the port is open, so Connect returns false until
		// disConnect or close releases the port.
		if (isconnecting) {
			return false;
		}
		isconnecting=true;
		try {
			serialPort= SerialPortManager.openPort(this.ComPort, this.BaudRate);
			if (serialPort==null) {
				return false;
			}
			// The listener runs whenever the port reports data. It reads what is buffered and
			// hands it to process, which is where a waiting send gets released.
			SerialPortManager.addListener(serialPort, new SerialPortManager.DataAvailableListener() {
				
				@Override
				public void dataAvailable() {
					byte[] data = SerialPortManager.readFromPort(serialPort);
					process(data);
				}
			});
			this.isConnected=true;
			return true;
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			// isconnecting stays true only after a full success. A null port or an exception
			// leaves isConnected false, which clears the guard so Connect can be tried again.
			isconnecting = this.isConnected;
		}
		return false;
	}
	
	public boolean send(IMessage msg)
	{
		if (msg.getIsReturn() )
		{
			synchronized (lockinfo) {
				this.info=new ICommunication.messageInfo();
				this.info.msg=msg;
				this.info.ev=new AutoResetEvent();
			}
			SerialPortManager.sendToPort(serialPort, msg.getTransmitterData());
			try
			{
				// Blocks for up to the message timeout. The result is true only if process matched
				// a reply and set the event; otherwise the status becomes Timeout and false is
				// returned.
				boolean flag=this.info.ev.waitone(this.info.msg.getTimeout());
				if(flag)
				{
					msg.setStatusCode(MsgStatusCode.Success);
					return true;
				}
				else
				{
					msg.setStatusCode(MsgStatusCode.Timeout);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return false;
		}
		else
		{
			return SerialPortManager.sendToPort(serialPort, msg.getTransmitterData());
		}
	}
	
	
	public void process(byte buffer[])
	{
		List<byte[]> list=iProcess.parse(buffer);
		if(list!=null&&list.size()>0)
		{
			for(byte[] current:list)
			{
				IMessageNotification messageNotification=null;
				synchronized (lockinfo) 
				{
	            if (this.info != null && !this.info.isDone)
	            {
	                int msgid = iProcess.getMessageID(current);
	                // A frame matches when every bit of its ID is also set in the pending ID. For
	                // example, a received ID of 0x05 against a pending 0x07 gives 0x05 & 0x07 =
	                // 0x05, which matches, while 0x08 & 0x07 = 0, which does not.
	                if (msgid == (msgid & this.info.msg.getMessageID()))
	                {
	                    this.info.msg.setReceivedData(current);
	                    this.info.isDone = true;
	                    info.ev.set();
	                    continue;
	                }
	            }
				}
				try
				{
	                // Frames that answered no request go to parseMessageNotification, and on to
	                // OnMsgReceived when both are non-null. An exception is only printed, so the
	                // remaining frames in the list are still handled.
	                messageNotification = iProcess.parseMessageNotification(current);
	                if (this.OnMsgReceived != null && messageNotification!=null)
	                {
	                    this.OnMsgReceived.msgReceivedHandle(messageNotification);
	                }
	            }
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		 }
	}

	
	public void sendBuffer(byte data[] )
	{
		
	}
	public void close() throws IOException {
		if (this.isConnected)
		{
			this.isConnected=false;
			isconnecting=false;
			serialPort.close();
		}
	}
	@Override
	public boolean disConnect() {
		if (this.isConnected)
		{
			this.isConnected=false;
			isconnecting=false;
			serialPort.close();
		}
		return true;
	}
	
	
	

}
