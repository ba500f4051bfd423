/*
 * Adapts the reader interface to a handheld's built-in UHF module, barcode scanner and scan key,
 * reached through service singletons rather than the port and message path of BaseReader. connect
 * opens the UHF module and, only when that succeeds, hooks the barcode scanner and the scan key so
 * their events reach the public handler fields as tag-data and GPI-state events. tagInventory
 * starts a timer that polls the module's read EPCs every 200 ms and passes each to
 * OnTagDataReceived. stop and disconnect cancel that timer. Most configuration and tag-access
 * methods return fixed values (false, true, null or new empty objects) without touching the
 * hardware, and every event names its sender "Reader1".
 */
package com.milerio.API.protocol.dhp;

import android.content.Context;
import android.os.RemoteException;

import com.milerio.API.BaudRate;
import com.milerio.API.IPort;
import com.milerio.API.IReader;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.RxdGpiTriggerStateHandle;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.Util;
import com.milerio.API.core.BaseReader;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.MessageNotificationReceivedHandle;
import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_GpiTriggerStateParameter;
import com.milerio.API.entityclass.InventoryParam;
import com.milerio.API.entityclass.IpParameter;
import com.milerio.API.entityclass.KillTagParameter;
import com.milerio.API.entityclass.LockTagParameter;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RfidCapabilityQueryResponse;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.entityclass.Scan6BTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;
import com.milerio.API.protocol.crp.Decode;
import com.milerio.API.protocol.gxp.MsgRxdTagData;
import com.brivavio.scankey.IKeyEventCallback;
import com.brivavio.scankey.ScanKeyService;
import com.brivavio.scanner.DecodeInfo;
import com.brivavio.scanner.DecodeInfoCallBack;
import com.brivavio.scanner.Scanner;
import com.brivavio.scanner.ScannerFactory;
import com.brivavio.uhf.EPC;
import com.brivavio.uhf.UHFService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Reader extends BaseReader implements  IReader
{

	public Reader()
	{
	}

	/**
	 * 构造函数
	 * @param readerName 设备名称
	 * @param portType 端口类型
	 * @param conStr 连接字符串
	 */
	public Reader(Context context, String readerName,String portType,String conStr)
	{
		// Sets Decode as the message processor and DHP as the protocol version, and routes message
		// notifications to MessageNotify. The context kept here is what connect hands to the
		// scanner factory.
		super(readerName,portType,conStr);
		this.mContext = context;
		this.iprocess = new Decode();
		this.protocolVer = ProtocolVersion.DHP;
		this.OnMessageNotificationReceived = new MessageNotify();
	}
	
	/**
	 * 设备构造函数
	 * @param readerName 名称
	 */
	public Reader(String readerName)
	{
		// Only the name is passed on, so mContext, the decoder, the protocol version and the
		// notification handler are not set by this constructor.
		super(readerName);
	}

	@Override
	public boolean send(IMessage msg)
	{
		// A null message is rejected here and never reaches BaseReader.send.
		if (msg == null) {
			return false;
		}
		return super.send(msg);
	}
	
	/**
	 * 终结函数
	 * @throws Throwable 可能抛出的异常
	 */
	@Override
	protected void finalize() throws Throwable
	{
		
	}
	
	/**
	 * 读写器分组号
	 */
	@Override
	public byte getGroup()
	{
		// The group is fixed at 0.
		return 0;
	}
	
	/**
	 * 通信端口
	 */
	@Override
	public IPort getCommPort()
	{
		return super.getCommPort();
	}

	@Override
	public void setCommPort(IPort value)
	{
		super.setCommPort(value);
		
	}
	
	/**
	 * 是否已经与下位机连接
	 */
	@Override
	public boolean getIsConnected()
	{
		return super.getIsConnected();
	}
	
	/**
	 * 协议版本
	 */
	@Override
	public ProtocolVersion getProtocolVer()
	{
		return this.protocolVer;
	}
		
	@Override
	public void setProtocolVer(ProtocolVersion value)
	{
		this.protocolVer = value;
	}

	/**
	 * 设备名称
	 */
	@Override
	public String getReaderName()
	{
		return this.readerName;
	}

	@Override
	public void setReaderName(String value)
	{
		this.readerName = value;
	}
	
	@Override
	public void setConnectListener(IConnectListener connectListener) {
		super.setConnectListener(connectListener);
	}
	
	/**
	 * 连接设备
	 */
	@Override
	public final boolean connect(boolean isServer)
	{
		try {
			// The scanner and the key callback are set up only when the module opens. Any
			// exception during setup is printed and reported as false.
			boolean isSucc = UHFService.getInstance().open();
			if (isSucc) {
				scanner = ScannerFactory.getScanner(mContext);
				scanner.setDecodeInfoCallBack(new DecodeInfoCallBack() {

					@Override
					public void onDecodeComplete(DecodeInfo decodeInfo) {
						if (OnTagDataReceived != null) {
							String barcode = decodeInfo.barcode;
							// Barcode results go through the same OnTagDataReceived handler as EPC
							// reads. They carry only the barcode text and tag type 2, where the
							// inventory timer sets RSSI and EPC instead.
							RxdTagData eventParam = new RxdTagData();
							eventParam.setBarcode(barcode);
							eventParam.setTagType(2);
							OnTagDataReceived.tagDataReceivedHandle("Reader1", eventParam);
						}
					}
				});
				scanner.open();

				// Key up reports level 0 and key down reports level 1, both on port 1, so the scan
				// key reaches callers as a GPI input changing state. The key code itself is not
				// passed on.
				ScanKeyService.getInstance().registerCallback(
						new IKeyEventCallback.Stub() {

					@Override
					public void onKeyUp(int keyCode) throws RemoteException {
						// The handler field is read when each event fires, so a handler set after
						// connect still gets key events. A null handler drops the event.
						if (OnRxdGpiTriggerState != null) {
							Gate_GpiTriggerStateParameter stateParam = new Gate_GpiTriggerStateParameter();
							stateParam.level = (byte) 0x00;
							stateParam.port = 0x01;
							OnRxdGpiTriggerState.rxdGpiTriggerStateHandle("Reader1", stateParam);
						}
					}

					@Override
					public void onKeyDown(int keyCode) throws RemoteException {
						if (OnRxdGpiTriggerState != null) {
							Gate_GpiTriggerStateParameter stateParam = new Gate_GpiTriggerStateParameter();
							stateParam.level = (byte) 0x01;
							stateParam.port = 0x01;
							OnRxdGpiTriggerState.rxdGpiTriggerStateHandle("Reader1", stateParam);
						}
					}
				}, "250");
			}
			
			return isSucc;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 断开设备
	 */
	@Override
	public void disconnect()
	{
		try {
			// The poll timer is cancelled and the UHF module is closed here, and runtime errors on
			// close are ignored.
			if (callbackTimer != null) {
				// Clearing the field as well as cancelling lets a later tagInventory start a fresh
				// timer.
				callbackTimer.cancel();
				callbackTimer = null;
			}
			UHFService.getInstance().close();
		} catch (RuntimeException e) {
			
		}
		
	}
	
	/**
	 * 获取串口通信波特率
	 * @return
	 */
	@Override
	public final BaudRate getComParameter() 
	{
		// Always reports 115200, and setComParameter below always returns false, so the rate
		// cannot be changed through this class.
		return BaudRate.R115200;
	}
	
	/**
	 * 设置串口通信波特率
	 * @param baudRate 波特率
	 */
	@Override
	public final boolean setComParameter(BaudRate baudRate) 
	{
		return false;
	}

	
	/**
	 * 获取所有天线的功率
	 * @param portSum 天线实际数量
	 * @return
	 */
	@Override
	public final HashMap<Byte, Byte> getPowerList(int portSum) 
	{
		// Only one antenna is modelled, so the map holds the single key 1. The module's int power
		// is narrowed to a byte, for example 30 gives {1=30}.
		int power = UHFService.getInstance().getPower();
		HashMap<Byte, Byte> powerList =  new HashMap<Byte, Byte>();
		powerList.put((byte)1, (byte)power);
		return powerList;
	}

	/**
	 * 设置所有天线的功率
	 * @param powerList 所有待设置的天线功率列表
	 * @return
	 */
	@Override
	public final boolean setPowerList(HashMap<Byte, Byte> powerList)
	{
		// An empty map returns false without calling the module. Otherwise only the entry for key
		// 1 is used and any other keys are ignored.
		if (powerList.size() > 0) {
			int power = powerList.get((byte)1);
			
			return UHFService.getInstance().setPower(power);
		}
		
		return false;
	}

	/**
	 * 设置IP参数
	 * @param ipParam IP参数
	 * @return
	 */
	@Override
	public final boolean setIpParameter(IpParameter ipParam)
	{
		return false;
	}
	
	/**
	 * 获取IP参数
	 * @return IP参数
	 */
	@Override
	public final IpParameter getIpParameter()
	{
		// A new default object is returned rather than settings read from the device.
		return new IpParameter();
	}
	
	/**
	 * 获取EPC基带参数
	 */
	@Override
	public final HashMap<EpcBasebandParam, Byte> getEpcBasebandParameter() 
	{
		return new HashMap<EpcBasebandParam, Byte>();
	}
	
	/**
	 * 设置EPC基带参数
	 */
	@Override
	public final boolean setEpcBasebandParameter(HashMap<EpcBasebandParam,Byte> paramList)
	{
		return false;
	}
	
	/**
	 * 获取读写器能力
	 * @return 读写器能力
	 */
	@Override
	public final RfidCapabilityQueryResponse getRfidCapability()
	{
		return new RfidCapabilityQueryResponse();
	}

	/**
	 * 获取IO输入口状态
	 * @return 
	 */
	@Override
	public final HashMap<Byte, Byte> getGpiLevel() 
	{
		return new HashMap<Byte, Byte>();
	}

	
	/**
	 * 设置IO输出口状态
	 */
	@Override
	public final boolean setGpoLevel(HashMap<Byte, Byte> gpoLevel)
	{
		return false;
	}



	/**
	 * 查询频率参数
	 * @return 频率参数
	 */
	@Override
	public final FrequencyParameter getFrequency() 
	{
	    // Returns null, so callers of getFrequency must check for it before use.
	    return null;
	}
	/**
	 * 设置频率参数
	 * @param freqParam 频率参数
	 */
	@Override
	public final boolean setFrequency(FrequencyParameter freqParam) 
	{
		return false;
	}
	
	/**
	 * 固件升级
	 * @param param 升级包数据
	 * @return 是否升级成功
	 */
	@Override
	public final boolean firmwareUpgrade(Gate_CtrbUpdataAppPackage param)
	{
		return false;
		
	}

	@Override
	public void setInventoryParam(InventoryParam model) {
		
	}
	
	/**
	 * 基带升级
	 * @param param 升级包数据
	 * @return 是否升级成功
	 */
	@Override
	public final boolean basebandUpgrade(Gate_CtrbUpdataAppPackage param) 
	{
		return false;
	}


	
	/**
	 * 停止盘点
	 * @return 
	 */
	@Override
	public final boolean stop()
	{
		// The timer is cancelled whatever the module returns, so polling stops even when
		// inventoryStop fails. The return value reflects only the module's answer.
		boolean isStop = UHFService.getInstance().inventoryStop();
		if (callbackTimer != null) {
			callbackTimer.cancel();
			callbackTimer = null;
		}
		return isStop;
	}
	
	
	/**
	 * 开始盘点，每200毫秒上报一次已读取的标签
	 */
	@Override
	public final boolean tagInventory(ScanTagParameter tagParam)
	{
		// An earlier timer is cancelled first, so calling tagInventory twice leaves one timer
		// polling, not two.
		if (callbackTimer != null) {
			callbackTimer.cancel();
			callbackTimer = null;
		}
		
		callbackTimer = new Timer();
		// Runs first at once and then every 200 ms on the timer's own thread, so the tag callbacks
		// fire off the caller's thread. The timer starts before inventoryStart and is cancelled
		// if that call returns false.
		callbackTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Each run reports every EPC in the list getTagIDs returns at that moment. Whether
				// the same tag shows up again on the next run depends on the service.
				List<EPC> tags = UHFService.getInstance().getTagIDs();
				for (EPC epc : tags) {
					String id = epc.getId();
					// The EPC arrives as a hex string and is turned into bytes with Util before it
					// is stored in RxdTagData.
					byte[] epcBuffer = Util.convertHexStringToByteArray(id);
					
					int rssi = epc.rssi;
					if (OnTagDataReceived != null) {
						RxdTagData tagData = new RxdTagData();
						tagData.setRSSI(rssi);
						tagData.setEPC(epcBuffer);
						OnTagDataReceived.tagDataReceivedHandle("Reader1", tagData);
					}
				}
			}
		}, 0, 200);
		// The module is started only after the timer is scheduled. If the start fails, the timer
		// is cancelled and cleared, and false is returned.
		boolean isStart = UHFService.getInstance().inventoryStart();
		if (!isStart) {
			callbackTimer.cancel();
			callbackTimer = null;
		}
		return isStart;
	}
	
	
	@Override
	public final boolean tagInventory6B(ScanTagParameter tagParam)
	{
		return false;
	}
	
	@Override
	public boolean epcMatch(byte[] epc)
	{
		// Every EPC is accepted as a match, whatever the input.
		return true;
	}
	
	/**
	 * 读取标签
	 *
	 */
	@Override
	public final RxdTagData readTag(ReadTagParameter tagParam)
	{
		return null;
	}
	
	/**
	 * 写标签
	 */
	@Override
	public final boolean writeTag(WriteTagParameter tagParam)
	{
		return false;
	}
	
	/**
	 * 锁标签
	 */
	@Override
	public final boolean lockTag(LockTagParameter tagParam)
	{
		return false;
	}
	
	/**
	 * 灭标签
	 */
	@Override
	public final boolean killTag(KillTagParameter tagParam)
	{
		return false;
	}

	@Override
	public final boolean keepAlive(int heartBeatCycle)
	{
		return false;
	}


	@Override
	public final boolean scanEPC(int scanTime,boolean isEPCBaseBand)
	{
		return false;
	}
	
	@Override
	public final boolean scanTID(int scanTime,boolean isEPCBaseBand,byte tidLen)
	{
		return false;
	}
	
	@Override
	public boolean scanUserData(int scanTime,boolean isEPCBaseBand,byte userLen)
	{
		return false;
	}

	/**
	 *设置GPI触发参数
	 */

	@Override
	public boolean SetGpiTrigger(Gate_GpiTriggerParameter gate)
	{
		return false;
	}

	/**
	 * 恢复出厂设置
	 * @return 是否恢复成功
	 */
	@Override
	public final boolean resetReader()
	{
		return false;
	}

	/**
	 * 设置通信地址
	 * @param slaveAddress
	 * @return
	 */
	@Override
	public final boolean setReaderAddress(byte slaveAddress)
	{
		return false;
	}
	
	/**
	 * 切换天线组
	 * @param group
	 * @return
	 */
	@Override
	public final boolean SwitchModuleGroup(byte group)
	{
		// Reports success without switching anything, since there is only one antenna group.
		return true;
	}


	/**
	 * 快速TID
	 *
	 */
	@Override
	public final boolean FastTidConfig(boolean isOpen)
	{
		return false;
	}

	/**
	 * 快速TID
	 *
	 */
	@Override
	public final boolean FastTidQuery()
	{
		return false;
	}

	/**
	 * 天线信号检测器灵敏度设置
	 *
	 */
	@Override
	public boolean AntDetectorSet(byte Sensitivity)
	{
		return false;
	}


	/**
	 * 天线信号检测器灵敏度查询
	 *
	 */
	@Override
	public byte AntDetectorGet()
	{
		return 0;
	}



	@Override
	public boolean TempPowerSet(byte Power)
	{
		return false;
	}



	@Override
	public boolean IdentifySet(byte[] IDByte)
	{
		return false;

	}


	@Override
	public byte[] IdentifyGet()
	{
		// Returns an empty array rather than null.
		return new byte[]{};
	}



	@Override
	public String FirmwareVersionQuery()
	{
		return null;

	}



	@Override
	public byte IrPortReturnLossGet(int ReaderPort)
	{
		return 0;
	}



	@Override
	public byte[] Read6BTag(Scan6BTagParameter tagParam)
	{
		return null;
	}



	@Override
	public boolean Write6BTag(Scan6BTagParameter tagParam)
	{
		return false;
	}



	@Override
	public byte[] Lock6BTag(Scan6BTagParameter tagParam)
	{
		return null;
	}



	@Override
	public byte[] QueryLock6BTag(Scan6BTagParameter tagParam)
	{
		return null;
	}



	@Override
	public boolean SetRFCarrier(int OnOff, byte PortIndex)
	{
		return false;
	}



	@Override
	public SWRParameter GetSWRParameter()
	{
		return null;
	}

	@Override
	public boolean BuzzerControl(boolean AlarmOnOff, boolean VoiceOnOff) {

		return false;
	}
	

	/**
	 * Bridges BaseReader's notification callback to the private handler below, which sees the
	 * sending reader and the message.
	 */
	public class MessageNotify implements MessageNotificationReceivedHandle
	{
		@Override
		public void messageNotificationReceivedHandle(BaseReader sender,IMessageNotification msg)
		{
			reader_OnMessageNotificationReceived(sender, msg);
		}
	}
	
	private void reader_OnMessageNotificationReceived(BaseReader sender,IMessageNotification msg)
	{
		// Only MsgRxdTagData is singled out, and its branch does nothing, so notifications have no
		// effect in this class.
		if (msg instanceof MsgRxdTagData)
		{
		
		}
	}

	@Override
	public boolean startScanBarcode() {
		// scanner is assigned only in a successful connect, so connect must come first.
		scanner.startScan();
		return true;
	}

	@Override
	public boolean stopScanBarcode() {
		scanner.stopScan();
		return true;
	}

	@Override
	public void close() throws IOException {
		// Closing is the same as disconnect: the poll timer is cancelled and the UHF module is
		// closed.
		disconnect();
	}

	public void setContext(Context context)
	{
	}
	
	/**
	 * Public handler fields read by the barcode, key and timer callbacks on each event. If one is
	 * null, that event is skipped.
	 */
	public TagDataReceivedHandle OnTagDataReceived;
	public RxdGpiTriggerStateHandle OnRxdGpiTriggerState;
	
	/**
	 * Holds at most one inventory poll timer. tagInventory creates it, and stop, disconnect and a
	 * failed start cancel and clear it.
	 */
	private Timer callbackTimer;
	
	private Context mContext;
	
	private Scanner scanner;
	
}
