/*
 * Connects to a tag reader over serial or TCP, runs a two-second inventory that prints each EPC
 * once, then stops it. `open` reads the optional port type and connection string from `args`, then
 * builds and connects either a gate or a plain reader in `GlobalData`. It then sets session and
 * power values and registers a callback that uses `epclist` to report each tag only once, and
 * starts the inventory. When write mode is on, the reader callback hands each write to a thread
 * pool. That task stops the inventory, rewrites the tag's EPC, clears `epclist` and restarts the
 * scan.
 */
package com.milerio.ui;

import com.milerio.API.CallBackEventHandle;
import com.milerio.API.CommonGate;
import com.milerio.API.CommonReader;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.Util;
import com.milerio.API.core.BaseReader;
import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.InventoryParam;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.SessionMode;
import com.milerio.API.entityclass.TargetSide;
import com.milerio.API.entityclass.TriggerFrameParameter;
import com.milerio.API.entityclass.WriteTagParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class bookclient {

	/**
	 * Used as a set of hex EPC strings whose value is always 1; the tag callbacks and the executor
	 * tasks share it, and clearing it lets tags already seen be reported again.
	 */
	private HashMap<String, Byte> epclist = new HashMap<String, Byte>();
	/** 可选参数：端口类型（RS232 / TcpClient）、连接字符串 */
	private String[] args = new String[0];

	public static void main(String[] args) {
		start(args);
	}

	/**
	 * Launch the application.
	 */

	public static void start(String[] args) {
		// `args` must be assigned before `open`, because `open` reads it. Any exception is
		// printed, not rethrown.
		try {
			bookclient window = new bookclient();
			window.args = args;
			window.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void open() {
		
 		// These flags are local constants. As set here, the plain reader path runs and no tags are
 		// written.
 		boolean isconnected = false;
		boolean useRS232 = true;
		boolean isGate = false;
		boolean isPosition = false;
		boolean writetag = false;
		String COMStr = "/dev/ttysWK0:115200";
		String TcpStr = "192.168.1.201:9090";
		if (args.length > 0)
			useRS232 = args[0].equals("RS232");
		if (args.length > 1)
			COMStr = TcpStr = args[1];
 		ProtocolVersion protocol = ProtocolVersion.GXP;
 		// Applied only to antennas whose bit is set in `GlobalData.antenna`.
 		byte powerlevel = 25;
		ExecutorService executor = Executors.newFixedThreadPool(5);

	 	if (isGate || isPosition) {
			if (useRS232)
				GlobalData.gate = new CommonGate("Reader1", "RS232", COMStr);
			else
				GlobalData.gate = new CommonGate("Reader1", "TcpClient", TcpStr);

			GlobalData.gate.setReaderProtocol(protocol);
			GlobalData.gate.setProtocol(ProtocolVersion.GRP);
			// The listener ignores its argument, so the connection result is taken from the return
			// value.
			isconnected = GlobalData.gate.connect(false, new BaseReader.IConnectListener() {
				@Override
				public void callback(boolean isConnected) {

				}
			});
		} else {
			if (useRS232)
				GlobalData.reader = new CommonReader("Reader1", "RS232", COMStr);
			else
				GlobalData.reader = new CommonReader("Reader1", "TcpClient", TcpStr);
			GlobalData.reader.setReaderProtocol(protocol);
			GlobalData.reader.setProtocol(protocol);
			isconnected = GlobalData.reader.connect(false, null);
		} 


		// If the connection fails, nothing further happens after this print.
		System.out.println(isconnected);


		if (isconnected) {
			if (isGate || isPosition) {

				// Every EPC is printed, and first-seen EPCs are printed again with a prefix.
				GlobalData.gate.OnTagDataReceivedHandle = new TagDataReceivedHandle() {

					@Override
					public void tagDataReceivedHandle(String gateName, RxdTagData tagData) {
						if (tagData != null) {
							String epc = Util.convertByteArrayToHexString(tagData.getEPC());
							System.out.println(epc);
							if (!epclist.containsKey(epc)) {
								epclist.put(epc, (byte) 1);
								System.out.println("receive tag:" + epc);
							}
						}
					}
				};

				GlobalData.gate.OnCallBackReceivedHandle = new CallBackEventHandle() {

					int loopcount = 0;
					@Override
					public void callBackReceivedHandle(String gateName, Object arg) {
						loopcount++;
						 
					}
				};

				GlobalData.gate.gate_Ctrb_SetModuleType(protocol);
				GlobalData.gate.gate_Ctrb_LinkConfirm();

				HashMap<Byte, HashMap<Byte, Byte>> powerlist = GlobalData.gate.gate_GetPowerList();
				if (powerlist != null && powerlist.size() > 0) {
					for (byte key : powerlist.keySet()) {
						// Each of sub-keys 1 to 8 under every outer key is printed and then set to
						// sub-key plus 10; for example, sub-key 3 becomes 13.
						for (byte subkey = 1; subkey <= 8; subkey++) {
							System.out.println("power:" + subkey + "," + powerlist.get(key).get(subkey));
							powerlist.get(key).put(subkey, (byte) (subkey + 10));
						}
					}
				}
				GlobalData.gate.gate_SetPowerList(powerlist);

				List<Integer> layerlist = new ArrayList<Integer>();
				layerlist.add(1);
				layerlist.add(2);
				GlobalData.SetInventoryPorts(layerlist);
				GlobalData.gate.smartContainer_SetLEDGPO((byte) 1, (byte) 3, true);

				if (protocol == ProtocolVersion.LRP) {
					if (isGate)
						GlobalData.gate.gate_ManualInventory(true);
					else if (isPosition)
						GlobalData.gate.smartContainer_Inventory((short) -1, (byte) -1);
				} else {
					// Picks the trigger-frame index by protocol: `CRP` gives 1 and `RRP` gives 5.
					// Any other protocol, including `GXP` here, leaves it at 0.
					byte pt = 0;
					switch (protocol) {
					case CRP:
						pt = 1;
						break;
					case LRP:
						pt = 3;
						break;
					case RRP:
						pt = 5;
						break;
					default:
						break;
					}
					TriggerFrameParameter p = GlobalData.gate.gate_GetTriggerFrame(pt);
					GlobalData.gate.gate_Inventory(p.scanParam, (byte) 1);
				}

			} else {
				// Stops any running inventory before the session and power settings change.
				GlobalData.reader.reader_StopInventory();
				if (GlobalData.reader.getProtocol() == ProtocolVersion.CRP || GlobalData.reader.getProtocol() == ProtocolVersion.GXP) {
					HashMap<EpcBasebandParam, Byte> paramList = GlobalData.reader.getEpcBasebandParameter();
					// `valueOf` looks up the enum constant by name and throws
					// `IllegalArgumentException` if no constant has that name.
					paramList.put(EpcBasebandParam.valueOf("Session"), (byte) 1);
					paramList.put(EpcBasebandParam.valueOf("Flag"), (byte) 0);
					GlobalData.reader.setEpcBasebandParameter(paramList);
				} else if (GlobalData.reader.getProtocol() == ProtocolVersion.LRP) {
					InventoryParam param = new InventoryParam();
					param.sessionMode = SessionMode.S1;
					param.targetSide = TargetSide.A;
					param.repeatTimes = 1;
					GlobalData.reader.setInventoryParameter(param);
				}
				HashMap<Byte, Byte> powerList = GlobalData.reader.reader_GetPowerList();
			 	// Prints keys 1 to `size()`, which matches the map only when its keys run
			 	// contiguously from 1.
			 	for (byte key = 1; key <= powerList.size(); key++) {
					System.out.println("power:" + key + "," + powerList.get(key));
				} 
				// Bit n selects antenna n+1. For example, a mask of `0x0005` sets antennas 1 and 3
				// to 25, and the other antennas keep the values just read.
				int Antenna = GlobalData.antenna;
				if ((Antenna & 0x0001) > 0)
					powerList.put((byte) 1, powerlevel);
				if ((Antenna & 0x0002) > 0)
					powerList.put((byte) 2, powerlevel);
				if ((Antenna & 0x0004) > 0)
					powerList.put((byte) 3, powerlevel);
				if ((Antenna & 0x0008) > 0)
					powerList.put((byte) 4, powerlevel);
				if ((Antenna & 0x0010) > 0)
					powerList.put((byte) 5, powerlevel);
				if ((Antenna & 0x0020) > 0)
					powerList.put((byte) 6, powerlevel);
				if ((Antenna & 0x0040) > 0)
					powerList.put((byte) 7, powerlevel);
				if ((Antenna & 0x0080) > 0)
					powerList.put((byte) 8, powerlevel);
				if ((Antenna & 0x0100) > 0)
					powerList.put((byte) 9, powerlevel);
				if ((Antenna & 0x0200) > 0)
					powerList.put((byte) 10, powerlevel);
				if ((Antenna & 0x0400) > 0)
					powerList.put((byte) 11, powerlevel);
				if ((Antenna & 0x0800) > 0)
					powerList.put((byte) 12, powerlevel);
				if ((Antenna & 0x1000) > 0)
					powerList.put((byte) 13, powerlevel);
				if ((Antenna & 0x2000) > 0)
					powerList.put((byte) 14, powerlevel);
				if ((Antenna & 0x4000) > 0)
					powerList.put((byte) 15, powerlevel);
				if ((Antenna & 0x8000) > 0)
					powerList.put((byte) 16, powerlevel);

				GlobalData.reader.reader_SetPowerList(powerList);

				ScanTagParameter scanparam = new ScanTagParameter();
				scanparam.antenna = GlobalData.antenna;
				// With `isLoop` set, the scan keeps running until one of the stop calls.
				scanparam.isLoop = true;
			 	scanparam.tidParameter = new byte[2];
				scanparam.tidParameter[0] = 0;
				scanparam.tidParameter[1] = 6;

				GlobalData.reader.OnTagDataReceivedHandle = new TagDataReceivedHandle() {

					@Override
					public void tagDataReceivedHandle(String readerName, RxdTagData tagData) {
						if (tagData != null) {
							String epc = Util.convertByteArrayToHexString(tagData.getEPC());
							if (!epclist.containsKey(epc)) {
								epclist.put(epc, (byte) 1);
							 
								System.out.println(epc + ",ant:" + tagData.getAntenna());

								// Writes are scheduled only in write mode, on the reader path, and
								// for EPCs longer than two hex characters.
								if (!isGate && writetag && epc.length() > 2) {
									executor.execute(new Runnable() {
										
										@Override
										public void run() {
											WriteTagParameter param = new WriteTagParameter();
											param.antenna = GlobalData.antenna;
											param.accessPassword = Util.convertHexStringToByteArray("00000000");
											param.memoryBank = MemoryBank.EPCMemory;
											param.memoryBankPtr = 0;
											// Flips a tag between two EPC values: a seen
											// `12345678` is rewritten to `1234`, otherwise a seen
											// `1234` becomes `12345678`. Each write is selected by
											// the current EPC and done only if stopping the
											// inventory succeeds. Afterwards the list is cleared
											// and the scan restarted, so the new EPC gets
											// reported.
											if (epclist.containsKey("12345678")) {
												if (GlobalData.reader.reader_StopInventory()) {
													param.writeData = Util.convertHexStringToByteArray("1234");
													param.selectTagParameter = getSelectTagParameter(Util.convertHexStringToByteArray("12345678"));
													boolean issuc = GlobalData.reader.WriteTag(param);
													System.out.println("write:" + (issuc ? "success" : "fail"));
													epclist.clear();
													GlobalData.reader.reader_Inventory(scanparam, (byte) 1);
												}
											} else if (epclist.containsKey("1234")) {
												if (GlobalData.reader.reader_StopInventory()) {
													param.writeData = Util.convertHexStringToByteArray("12345678");
													param.selectTagParameter = getSelectTagParameter(Util.convertHexStringToByteArray("1234"));
													boolean issuc = GlobalData.reader.WriteTag(param);
													System.out.println("write:" + (issuc ? "success" : "fail"));
													try {
														Thread.sleep(1000);
													} catch (Exception e) {
														e.printStackTrace();
													}
													epclist.clear();
													GlobalData.reader.reader_Inventory(scanparam, (byte) 1);
												}
											}
											
										}
									});
								}
							}
						}
					}
				};

				// Cleared right before starting, so the first read of every tag in this run is
				// reported.
				epclist.clear();
				GlobalData.reader.reader_Inventory(scanparam, (byte) 1);
			}
			
			// Tags are reported by the callbacks during this wait. The stop call then matches
			// whichever inventory was started.
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (isGate) {
				GlobalData.gate.gate_StopInventory();
			}else if(isPosition){
				GlobalData.gate.smartContainer_StopInventory();
			}else
			{
				GlobalData.reader.reader_StopInventory();
			}
		}
		
		

	}
	
	
	private byte[] getSelectTagParameter(byte[] epc)
	{
		// Builds three fixed header bytes, then the EPC length in bits, then the EPC. For the
		// 4-byte EPC `12345678` this gives `01 00 20 20 12 34 56 78`. The bit-count byte wraps for
		// EPCs of 32 bytes or more.
		byte[] selParam = new byte[4 + epc.length];
		selParam[0] = 0x01;
		selParam[1] = 0x00;
		selParam[2] = 0x20;
		selParam[3] = (byte) (epc.length * 8);
		System.arraycopy(epc, 0, selParam, 4, epc.length);
		return selParam;
	}

}
