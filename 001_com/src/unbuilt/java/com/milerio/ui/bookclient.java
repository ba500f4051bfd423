/*
 * A standalone console program that connects a gate over TCP and prints each received EPC as hex.
 * It confirms the link, sets an output, and runs a manual inventory for ten seconds before
 * stopping it.
 */
package com.milerio.ui;

import com.milerio.API.CommonGate;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.Util;
import com.milerio.API.entityclass.RxdTagData;

public class bookclient {

	public static void main(String[] args) {
		try {
			bookclient window = new bookclient();
			window.open();

		} catch (Exception e) {
			e.printStackTrace(); // 运行出现异常时打印异常信息
		}
	}

	public void open() {
		boolean isconnected = false;
		GlobalData.gate = new CommonGate("Reader1", "TcpClient", "192.168.1.201:9090");
		GlobalData.gate.setReaderProtocol(ProtocolVersion.LRP);
		GlobalData.gate.setProtocol(ProtocolVersion.GRP);
		isconnected = GlobalData.gate.connect();
		System.out.println(isconnected);
		if (isconnected) {
			// The handler is installed before the inventory starts, so the first tags are already
			// printed.
			GlobalData.gate.OnTagDataReceivedHandle = new TagDataReceivedHandle() {
				@Override
				public void tagDataReceivedHandle(String gateName, RxdTagData tagData) {
					if (tagData != null) {
						String epcStr = Util.convertByteArrayToHexString(tagData.getEPC());
						System.out.println(epcStr);
					}
				}
			};
			GlobalData.gate.gate_Ctrb_LinkConfirm("");
			GlobalData.gate.gate_SetGpo((byte) 2, (byte) 1, "");
			GlobalData.gate.gate_ManualInventory(true, "");
			try {
				Thread.sleep(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GlobalData.gate.gate_StopInventory("");

		}
		// Disconnect runs whether or not the connect succeeded.
		GlobalData.gate.disconnect();
	}

}
