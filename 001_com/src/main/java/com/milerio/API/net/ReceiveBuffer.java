/*
 * Collects received bytes and cuts them into frames that start with 0xea and carry a length in
 * their second byte, handing each complete frame to parseMsg on a daemon pool. input appends,
 * checkRecvMsg extracts, and both work on the same fullBuffer.
 */
package com.milerio.API.net;

import com.milerio.API.util.BytesUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

//数据处理线程
public class ReceiveBuffer {
	public ReceiveBuffer()
	{
		fullBuffer =new byte[0];
	}
	private static int MAX_BUFFER_LEN = 4096;// 4k

	public byte[] fullBuffer = new byte[0];
	// 解析消息子线程
	private static final ExecutorService executorServiceReceive = Executors.newFixedThreadPool(10, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = Executors.defaultThreadFactory().newThread(r);
			t.setDaemon(true);
			return t;
		}
	});

	// 添加数据
	public synchronized void input(byte[] buffer) {
		// Overflow drops everything: 4000 buffered bytes plus a 200-byte chunk pass 4096, leaving
		// an empty buffer.
		if (fullBuffer.length + buffer.length > MAX_BUFFER_LEN) {
			fullBuffer = new byte[0];
			return;
		}
		fullBuffer = BytesUtil.arrayComb(fullBuffer, buffer);
	}

	// 移除数据
	public synchronized void remove(int len) {
		fullBuffer = BytesUtil.arrayRemove(fullBuffer, len);
	}

	// 清空缓存
	public synchronized void clear() {
		fullBuffer = new byte[0];
	}

	private boolean checkMsgFlag()
	{
		boolean result = true;
		//检查开头 0xea
		int len = fullBuffer.length;
		int headindex = -1;

		for(int i=0;i<len;i++)
		{
			if(fullBuffer[i] == (byte) 0xea) {
				headindex = i;
				break;
			}
		}

		// With no 0xea anywhere, all buffered bytes are discarded.
		if(headindex == -1)
		{
			clear();
			result= false;
		}

		//头部的不是正常的数据，删除
		if(headindex>0)
		{
			remove(headindex);
		}

		return result;
	}

	public interface ParseMessageCallback {
		void doParse(byte[] buffer);
	}

	public ParseMessageCallback parseMsg = null;
	
	
	public void checkRecvMsg(){
		if(!checkMsgFlag())
		{
			return;
		}
		int length = fullBuffer.length;
		if(length<6)
		{
			return;
		}
		// Frame size is the value from the second byte plus 6: a value of 10 means 16 bytes, and a
		// shorter buffer waits for more input.
		int relLen = BytesUtil.getInt(fullBuffer[1])+6;
		if(length<relLen)
		{
			return;
		}
		final byte[] buffer = new byte[relLen];
		System.arraycopy(fullBuffer, 0, buffer,0, relLen);
		if (parseMsg!=null)
		{
			// Ten pool threads may parse frames concurrently and out of order.
			executorServiceReceive.execute(new Runnable() {
				@Override
				public void run() {
					parseMsg.doParse(buffer);
				}
			});
		}
		remove(relLen);
		//逐个解析
		if(fullBuffer.length>5)
		{
			checkRecvMsg();
		}
	}
}
