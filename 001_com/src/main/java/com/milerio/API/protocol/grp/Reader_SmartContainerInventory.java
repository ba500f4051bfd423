/*
 * Builds a four-byte body that starts or stops a run on a port with a repeat count.
 */
package com.milerio.API.protocol.grp;

public class Reader_SmartContainerInventory extends BaseMessage {
	public Reader_SmartContainerInventory() {
		msgBody = new byte[4];
	}

	// Data Buff: 1B:0为停止，1为启动   、2-3B端口号 、4B重复执行默认255
	public Reader_SmartContainerInventory(boolean isStart, short portNum, byte loopCount) {
		msgBody = new byte[4];
		msgBody[0] = (byte)(isStart?1:0);
		// Port 0 is sent as 0xFF 0xFF; any other port goes high byte first.
		if(portNum == 0)
		{
			msgBody[1] = (byte)0xFF;
			msgBody[2] = (byte)0xFF;
		}
		else
		{
			msgBody[1] = (byte)(portNum >>> 8);
			msgBody[2] = (byte) (portNum & 255);
		}
		// A count of 0 is sent as 255.
		msgBody[3] = (byte) (loopCount==0?255:loopCount);
	}
}
