/*
 * Splits a serial byte stream into drp frames and turns a frame into a message object. parse
 * appends each chunk to buffList and scans for the 0xAA header. It returns each complete frame
 * whose control code is accepted and keeps the unconsumed tail for the next call, so one instance
 * serves one stream. parseMessageNotification maps the control code in byte 2 to a class name
 * through MessageType and instantiates that class.
 */
package com.milerio.API.protocol.drp;

import com.milerio.API.Util;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.IProcess;

import java.util.ArrayList;
import java.util.List;

public class Decode implements IProcess
{
	private byte[] recvbuff;
	/**
	 * Holds the bytes still pending between parse calls. If fewer than 3 bytes are pending in
	 * total, parse returns nothing and keeps them all.
	 */
	private List<Byte> buffList = new ArrayList<Byte>();
	boolean start = false;

	//region 连接消息和断开连接消息  
	public final IMessage getConnectMessage()
	{
		return null;
	}

	public final IMessage getDisconnectMessage()
	{
		return null;
	}
	//endregion

	public final ArrayList<byte[]> parse(byte[] recvbuff)
	{

		String s = Util.convertByteArrayToHexString(recvbuff);
		System.out.println("收到字节码：" + s);

		//解析收到的字节数据
		ArrayList<byte[]> res = new ArrayList<byte[]>();
		for (int i = 0; i < recvbuff.length; i++)
		{
			buffList.add(recvbuff[i]);
		}
		//
		if (buffList.size() < 3)
			return res;


		int i, newIndex = 0;
		for (i = 0; i < buffList.size() - 1; i++)
		{
			byte data = buffList.get(i);
			if ((byte) 0xAA == data)
			{
				System.out.println("找到头部：" + newIndex + ",数据总长：" + buffList.size());
				// A header in the last two positions lacks its Len and control bytes, so scanning
				// stops there and the header is kept for a later call.
				newIndex = i;
				//
				if (newIndex >= buffList.size() - 2)
				{
					System.out.println("数据不够，继续接收数据");
					break;
				}
				// Len counts the bytes after itself, so a frame is Len + 2 bytes long; AA 03 91 05
				// 01 is 5 bytes.
				int commandLen = buffList.get(newIndex + 1) & 0xff;//Len
				byte command = buffList.get(newIndex + 2);//Control code
				// Codes 0x01, 0xE1, 0x90 and 0xEA pass at any length, and 0x91 passes only with
				// Len 1 to 100. Any other code is taken as a stray 0xAA, and scanning resumes at
				// the next byte.
				if (!(command == 0x01 || command == (byte) 0xE1 || command == (byte) 0x90
						|| command == (byte) 0xEA || (command == (byte) 0x91 && commandLen > 0 && commandLen <= 100)))
				{//不是主机的命令反馈，或者不是从机上传的数据，忽略
					continue;
				}

				//
				if (buffList.size() - newIndex < (commandLen + 2))
				{
					//数据不够，继续接收数据
					break;
				}

				//由于是串口接收数据，有可能收到的字节数不完整，分包传过来,这里分包组装数据
				byte[] maybe = new byte[(commandLen + 2)];
				// After copying, i is moved to the frame's last byte, so the loop step lands on
				// the byte after the frame.
				for (int j = newIndex; j < newIndex + maybe.length; j++)
				{
					int maybeIndex = j - newIndex;
					maybe[maybeIndex] = buffList.get(j);
				}
				//加入完整的Byte[],包含头部和Len信息
				res.add(maybe);
				//整体处理,更新最新的Index信息(循环自增后指向下一帧)
				i = newIndex + maybe.length - 1;

			}
		}

		//将i前的删除，看是否有上一次剩下的数据
		List<Byte> newDatas = new ArrayList<Byte>();
		// After a break, i still points at the incomplete frame's header, so that frame is kept
		// whole. When the scan runs out instead, only the final byte is kept, or nothing when a
		// frame ended the buffer.
		while (i < buffList.size())
		{
			newDatas.add(buffList.get(i));
			i++;
		}
		//缓存的数据肯定要清了
		buffList = newDatas;
		//
		return res;
	}

	//region 当 SDK 收到消息时, 由 SDK 调用该方法  
	public final IMessageNotification parseMessageNotification(byte[] recvMsg)
	{
		IMessageNotification msg = null;
		int id = getMessageID(recvMsg);
		if (MessageType.msgType.containsKey(id))
		{
			try
			{
				// The class name is the drp package plus the mapped name, for example ReadTag for
				// 0x91. newInstance needs an accessible no-argument constructor.
				Class type = Class.forName("com.milerio.API.protocol.drp." + MessageType.msgType.get(id));
				msg = (IMessageNotification) type.newInstance();
				msg.setReceivedData(recvMsg);
			} catch (Exception e)
			{
				// Any failure is printed and null is returned, the same result as an unknown ID.
				e.printStackTrace();
			}
		}
		return msg;
	}
	//endregion

	//region 获取消息ID号, 详见通信协议  
	public final int getMessageID(byte[] msg)
	{
		int id = -1;
		if (msg.length >= 3)
		{
			// Masking gives 0 to 255, so control byte 0x91 becomes 145 and matches its map key.
			// Frames shorter than 3 bytes give -1.
			id = msg[2] & 0xff; // 除了485地址, 其它获得的是 MsgType, 也就是command
		}
		return id;
	}
	//endregion

	//region 清空数据缓存, 此处无需处理  
	public void clearDataBuff()
	{

	}
	//endregion

}// class Decode
