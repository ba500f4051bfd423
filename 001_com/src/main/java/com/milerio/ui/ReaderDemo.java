/*
 * Connects to an RFID reader over TCP or serial. It then sets GPO outputs, a GPI trigger and
 * per-antenna power, runs a three-second test inventory, and arms GPIO sensor callbacks that count
 * passes in each direction and start timed inventories. The reader's tag callback records each new
 * EPC in epclist once and hands it to ChangeEPC. When writetag is set, ChangeEPC swaps one known
 * EPC for another on a worker thread. The callbacks share epclist, the pass flags and InvFlag, and
 * open must run first because every other method uses the reader it assigns.
 */
package com.milerio.ui;

import android.os.Handler;

import com.milerio.API.CommonReader;
import com.milerio.API.GpioAgent;
import com.milerio.API.GpioCallback;
import com.milerio.API.MessageEntity;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.RxdGpiTriggerStateHandle;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.Util;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_GpiTriggerStateParameter;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReaderDemo {

	CommonReader reader;
	/**
	 * GPIO port numbers compared with msg.getPort() in the sensor callback; whichever fires first
	 * in a pass decides the counted direction.
	 */
	public int EnterPort = 2;
	public int OutPort = 1;
	/**
	 * These record which sensor has fired in the current pass and are reset only when the timed
	 * inventory stops.
	 */
	private boolean EnterFlag = false, OutFlag = false;
	private int EnterCount = 0;
	private int OutCount = 0;
	private boolean isOutDirect = false;// 是否直接出款
	private boolean InvFlag = false;
	/**
	 * Only the keys matter (the value is always 1): they filter duplicate reports and are looked
	 * up by ChangeEPC.
	 */
	private HashMap<String,Byte> epclist = new HashMap<>();
	
	private boolean writetag = false;
	/**
	 * Antenna bit mask, bit 0 being antenna 1; 0x000F selects antennas 1 to 4 for inventory,
	 * writes and SetPowerList.
	 */
	private int antenna = 0x000F;//天线
	private ScanTagParameter scanparam;
	
	/**
	 * Tag writes run here, off the thread that delivers tag reports.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5 );
	
	public void open()
	{
		boolean isconnected =false;
		String ip = System.getProperty("reader.ip", "192.168.1.201");//IP地址
		String port = System.getProperty("reader.port", "9090");//端口号
		String com1 = "COM14";//端口号
		String baud = "115200";//波特率
		boolean useRS232 = false;//是否串口
		
		String constr = "";
		
		ProtocolVersion protocol = ProtocolVersion.GXP;
		byte powerlevel = 20;
		
		// The connection string is "host:port" for TCP or "COMx:baud" for RS232.
		if(useRS232)
		{
			constr = com1 + ":" + baud;
			reader = new CommonReader("Reader1", "RS232", constr);
		}
		else
		{
			constr = ip + ":" + port;
			reader = new CommonReader("Reader1", "TcpClient", constr);
		}
	
		reader.setReaderProtocol(protocol);
		reader.setProtocol(protocol);
		
		isconnected = reader.connect(false,null);
		System.out.println(isconnected);
		
		scanparam = new ScanTagParameter();
		scanparam.antenna = antenna;
		scanparam.isLoop = true;
		
		byte repeatTime = 1;
		if(isconnected)
		{
		
			reader.reader_StopInventory();
			
			reader.OnTagDataReceivedHandle = new TagDataReceivedHandle() {
				
				@Override
				public void tagDataReceivedHandle(String readerName, RxdTagData tagData) {
					if(tagData != null)
					{
						String readEpc = Util.convertByteArrayToHexString(tagData.getEPC());
						// Only the first sighting is printed and passed to ChangeEPC; the map is
						// cleared before each inventory so tags are reported again.
						if(!epclist.containsKey(readEpc))
						{
							System.out.println(readEpc + ",ant:" + tagData.getAntenna());
							epclist.put(readEpc, (byte) 1);
							System.out.println("标签总数：" + epclist.size());
							ChangeEPC(readEpc);
							
						}
					}
				}
			};
			
			reader.OnRxdGpiTriggerState = new RxdGpiTriggerStateHandle() {
				
				@Override
				public void rxdGpiTriggerStateHandle(String readerName,
						Gate_GpiTriggerStateParameter gpiState) {
					System.out.println("oyds GPI Trigger:" + gpiState.port + "," + gpiState.level);
					// GPI port 0 low turns the light on and high turns it off; other ports are
					// only logged.
					if(gpiState.port == 0 && gpiState.level== 0)
						OpenLight();
					else if(gpiState.port == 0 && gpiState.level== 1)
						CloseLight();
				}
			};
		
			//Set GPOs
			HashMap<Byte,Byte> gpomap = new HashMap<Byte,Byte>();
			// Both GPOs are driven low as a known starting state, and any exception is ignored.
			gpomap.put((byte)1, (byte)0);
			gpomap.put((byte)2, (byte)0);
			try{
				reader.reader_SetGpo(gpomap);
			}catch (Exception e) {
			}
			
			OpenDoor();
			
			Gate_GpiTriggerParameter param = new Gate_GpiTriggerParameter();
			param.port=0;
			param.start=3;
			param.stop=4;
			param.delay=100;
			reader.reader_SetGpiTrigger(param);
			
			HashMap<Byte,Byte> gpimap = reader.reader_GetGpi();
			if(gpimap != null)
			{
				// Keys are read from 1 up to the map size, so this prints ports numbered
				// consecutively from 1.
				for(byte key = 1; key <= gpimap.size(); key ++)
				{
					System.out.println("GPI：" + key + "," + gpimap.get(key));
				}
			}
			
			//Get module power information
			HashMap<Byte,Byte> powerList = reader.reader_GetPowerList();
			if(powerList != null)
			{
				for(byte key = 1; key <= powerList.size(); key ++)
				{
					System.out.println("功率读取：" + powerList.get(key));
				}
			}
			
			// The map just read is reused, so antennas outside the mask keep their reported power;
			// if it is null, the put inside SetPowerList throws and is caught.
			SetPowerList(powerList,powerlevel);
			
			epclist.clear();
			// The test inventory runs 3 s, then the code waits 2 s after stopping so late reports
			// reach the count.
			reader.reader_Inventory(scanparam,repeatTime);
			try {
				Thread.sleep(1000 * 3);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			reader.reader_StopInventory();
			try {
				Thread.sleep(1000 * 2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			System.out.println("盘点结束总数：" + epclist.size());
			
			GpioAgent.InitCallBack(new GpioCallback() {

				@Override
				public void successfully(MessageEntity msg) {

					// Example: the out sensor (port 1) fires first with EnterFlag false, so
					// isOutDirect becomes true and OutFlag is set; then the enter sensor (port 2)
					// sees OutFlag true and EnterFlag false, so OutCount becomes 1. The reverse
					// order counts EnterCount, and further hits in the same pass change nothing.
					if (msg.getPort() ==  EnterPort) {
						if (OutFlag) {
							if (!EnterFlag) {
								OutCount++;
								System.out.println("出馆：" + OutCount);
							}
						} else {
							isOutDirect = false;
						}
						EnterFlag = true;
					} else if (msg.getPort() ==  OutPort) {
						if (EnterFlag) {
							if (!OutFlag) {
								isOutDirect = false;
								EnterCount++;
								System.out.println("进馆：" + EnterCount);
							}
						} else {// 直接出款
							isOutDirect = true;
						}
						OutFlag = true;
					}

					// Only the first sensor event of a pass starts an inventory; later events
					// within the 3 s window only update the flags.
					if (!InvFlag) {// 没得盘点 开始盘点
						InvFlag = true;

						// 清理已有数据
						epclist.clear();

						// beging scan
						reader.reader_Inventory(scanparam,repeatTime);
							// Handler() binds to the current thread's Looper, so the callback
							// thread must have one for the delayed stop to run.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									reader.reader_StopInventory();
									// The pass ends with its inventory: the next sensor event starts a new one.
									InvFlag = false;
									EnterFlag = false;
									OutFlag = false;
								}
							}, 3000);
					}
				}

				@Override
				public void fail(int msg, String name) {

				}
			});
			
			// Triggers on ports 1 and 2 match the default OutPort and EnterPort and are enabled
			// after the callback is installed.
			Integer[] gpioPort = new Integer[]{1,2};
			GpioAgent.setGpioTrigger(gpioPort, true);
	
		}	
	}
	
	
	
	/**
	 * Raises GPO 1 for 300 ms, then lowers it. It returns false if the first set fails or anything
	 * throws; the result of lowering is not checked.
	 */
	private boolean OpenDoor() {
		HashMap<Byte,Byte> gpomap = new HashMap<Byte,Byte>();
		gpomap.put((byte)1, (byte)1);
		try {
			if(!reader.reader_SetGpo(gpomap)) return false;// 没有成功
			
			Thread.sleep(300);
			
			// 关闭gate
			gpomap.put((byte) 1, (byte) 0);
			reader.reader_SetGpo(gpomap);
			
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	// 开灯
	private boolean OpenLight() {
		HashMap<Byte, Byte> gpomap = new HashMap<Byte, Byte>();
		gpomap.put((byte) 2, (byte) 1);// update light
		try {
			if (!reader.reader_SetGpo(gpomap))
				return false;// 没有成功

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// 关灯
	private boolean CloseLight() {
		HashMap<Byte, Byte> gpomap = new HashMap<Byte, Byte>();
		gpomap.put((byte) 2, (byte) 0);// update light
		try {
			if (!reader.reader_SetGpo(gpomap))
				return false;// 没有成功
		} catch (Exception e) {
			return false;
		}

		return true;
	}
	
	/**
	 * Each set bit i of the mask sets power-list key i+1 to powerlevel; for example, 0x000F with
	 * 20 sets keys 1 to 4 to 20. It returns true even when the write is rejected, and false only
	 * on an exception.
	 */
	private boolean SetPowerList(HashMap<Byte,Byte> powerList,byte powerlevel)
	{
		try {
			int Antenna = antenna;
			
			if((Antenna & 0x01) > 0)
			{
				powerList.put((byte)0x01, powerlevel);
			}

			if((Antenna & 0x02) > 0)
			{
				powerList.put((byte)0x02, powerlevel);
			}
			
			if((Antenna & 0x04) > 0)
			{
				powerList.put((byte)0x03, powerlevel);
			}
			
			if((Antenna & 0x08) > 0)
			{
				powerList.put((byte)0x04, powerlevel);
			}
			
			if((Antenna & 0x10) > 0)
			{
				powerList.put((byte)0x05, powerlevel);
			}
			
			if((Antenna & 0x20) > 0)
			{
				powerList.put((byte)0x06, powerlevel);
			}
			
			if((Antenna & 0x40) > 0)
			{
				powerList.put((byte)0x07, powerlevel);
			}
			
			if((Antenna & 0x80) > 0)
			{
				powerList.put((byte)0x08, powerlevel);
			}
			
			if((Antenna & 0x100) > 0)
			{
				powerList.put((byte)0x09, powerlevel);
			}

			if((Antenna & 0x200) > 0)
			{
				powerList.put((byte)0x0A, powerlevel);
			}
			
			if((Antenna & 0x400) > 0)
			{
				powerList.put((byte)0x0B, powerlevel);
			}
			
			if((Antenna & 0x800) > 0)
			{
				powerList.put((byte)0x0C, powerlevel);
			}
			
			if((Antenna & 0x1000) > 0)
			{
				powerList.put((byte)0x0D, powerlevel);
			}
			
			if((Antenna & 0x2000) > 0)
			{
				powerList.put((byte)0x0E, powerlevel);
			}
			
			if((Antenna & 0x4000) > 0)
			{
				powerList.put((byte)0x0F, powerlevel);
			}
			
			if((Antenna & 0x8000) > 0)
			{
				powerList.put((byte)0x10, powerlevel);
			}
			
			// The list is read back and printed only when the reader accepts the new power values.
			if(reader.reader_SetPowerList(powerList))
			{
				powerList = reader.reader_GetPowerList();
				for(byte key : powerList.keySet())
				{
					System.out.println("功率读取：" + powerList.get(key));
				}
			}
			
			return true;
		} catch (Exception e) {
			return false;
		}
		
	}


	
private void ChangeEPC(String readEpc)
{
	// Writing stays off while writetag is false, and EPCs of two hex characters or fewer are
	// skipped.
	if(!writetag)
		return;
	
	if(readEpc.length() <= 2)
		return;
		// The EPC alternates between two known values: whichever is in epclist is selected and
		// overwritten with the other, and the first branch wins if both are present. Inventory is
		// stopped before writing, and it is restarted after epclist is cleared so the rewritten
		// tag is reported afresh.
		executor.execute(new Runnable() {
			public void run() {
				WriteTagParameter param = new WriteTagParameter();
				param.antenna = antenna;
				param.accessPassword = Util.convertHexStringToByteArray("00000000");
				param.memoryBank = MemoryBank.EPCMemory;
				param.memoryBankPtr = 0;
					
				if(epclist.containsKey("0202205310101280000030000002"))
				{
					if(reader.reader_StopInventory())
					{
						param.writeData = Util.convertHexStringToByteArray("0202205310101280000030000001");
						param.selectTagParameter = getSelectTagParameter(Util.convertHexStringToByteArray("0202205310101280000030000002"),false);
						boolean issuc = reader.WriteTag(param);
						System.out.println("write:" + (issuc?"success":"fail") );
						epclist.clear();
						reader.reader_Inventory(scanparam,(byte)1);
					}
				}
				else if(epclist.containsKey("0202205310101280000030000001"))
				{
					if(reader.reader_StopInventory())
					{
						param.writeData = Util.convertHexStringToByteArray("0202205310101280000030000002");
						param.selectTagParameter = getSelectTagParameter(Util.convertHexStringToByteArray("0202205310101280000030000001"),false);
						boolean issuc = reader.WriteTag(param);
						System.out.println("write:" + (issuc?"success":"fail") );
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						epclist.clear();
						reader.reader_Inventory(scanparam,(byte)1);
					}
				}
			}
		});
	
}

private byte[] getSelectTagParameter(byte[] tag,boolean isTID)
{
	// Four header bytes precede the mask: the bank code (0x01 for EPC, 0x02 for TID), a two-byte
	// pointer (0x0020 for EPC, 0 for TID) and the mask length in bits. For a 14-byte EPC that
	// length is 112; masks of 32 bytes or more wrap in the byte cast.
	byte[] selParam = new byte[4+tag.length];
	if(isTID)//tid
	{
		selParam[0] = (byte)0x02;
		selParam[1] = 0;
		selParam[2] = 0;
		selParam[3] = (byte)(tag.length*8);
	}
	else
	{
		selParam[0] = (byte)0x01;
		selParam[1] = 0;
		selParam[2] = 0x20;
		selParam[3] = (byte)(tag.length*8);
	}
	System.arraycopy(tag, 0, selParam, 4, tag.length);
	return selParam;
}

}
