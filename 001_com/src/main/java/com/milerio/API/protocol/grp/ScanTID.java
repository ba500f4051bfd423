/*
 * Sends one byte with isReturn false, 1 to start and 0 otherwise; the no-argument form sends 0.
 */
package com.milerio.API.protocol.grp;

//TID扫描（单/连续）
public class ScanTID extends BaseMessage {
	public ScanTID() {
		msgBody = new byte[]{0x00};
		isReturn = false;
	}

	public ScanTID(boolean isStart) {
		msgBody = new byte[]{ (byte) (isStart?0x01:0x00)};
		isReturn = false;
	}
}
