/*
 * Wraps one of several protocol-specific reader implementations behind one facade and forwards
 * most calls straight to it. The implementation is chosen from the protocol field when setProtocol
 * or connect runs. A successful connect installs inner handler objects, so tag data and GPI
 * trigger events from the device come back through this class to the public handler fields. The
 * write helpers run a one-second inventory with writeTagFlag set and collect TID-to-EPC pairs into
 * the shared inventoryResult map. They write only when exactly one tag was seen. A timed inventory
 * uses a Timer to stop the reader, clear busy and report state 0 to the state listener.
 */
package com.milerio.API;

import android.content.Context;

import com.milerio.API.core.BaseReader;
import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_GpiTriggerStateParameter;
import com.milerio.API.entityclass.Gate_IpParameter;
import com.milerio.API.entityclass.Gate_RxdBuffData;
import com.milerio.API.entityclass.Gate_TriggerRxdDataStateParameter;
import com.milerio.API.entityclass.InventoryParam;
import com.milerio.API.entityclass.IpParameter;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.entityclass.Scan6BTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;
import com.milerio.API.protocol.crp.Reader;
import com.milerio.API.protocol.grp.SimplReader;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 读写器设备类，按通讯协议选择具体的读写器实现
 */
public class CommonReader {
	
	/**
	 * Kept apart from protocol: setProtocol and connect pick the implementation from protocol, so
	 * changing this value alone never switches readers.
	 */
	private ProtocolVersion readerProtocol;//读写器协议
	/**
	 * Caller-set event handlers. The inner handler classes reach them through the private
	 * reader_On* dispatchers, which check each one for null, so an unset handler just drops the
	 * event.
	 */
	public TagDataReceivedHandle OnTagDataReceivedHandle;
	public RxdGpiTriggerStateHandle OnRxdGpiTriggerState;
	public GateRxdBuffDataReceivedHandle OnGateBuffTagDataReceived;
	public TriggerRxdDataStateHandle OnTriggerRxdDataState;
	
	/**
	 * Set by the timed reader_Inventory. It is cleared by its timer task when stop succeeds, or by
	 * reader_StopInventory. While it is true, another timed inventory returns false at once.
	 */
	private boolean busy;
	private Timer inventoryTimer;
	/**
	 * Volatile so that a value set by writeEPC or writTagData is visible to any other thread that
	 * runs reader_OnMsgTagDataReceived.
	 */
	private volatile boolean writeTagFlag;//写卡扫描时的标志
	/**
	 * Maps TID hex to EPC hex. Every access locks the map itself. Each untimed reader_Inventory
	 * clears it, and for a repeated TID only the first EPC is kept.
	 */
	private HashMap<String, String> inventoryResult = new HashMap<String, String>();	
	/**
	 * Becomes 1 when a timed inventory starts and 0 when its timer stops the reader, but only
	 * while a stateListener is set.
	 */
	private int state;
	private IStateListener stateListener ;

	private String readerName = "";
	private String modelNumber; 
	private boolean isConnected = false;
	/**
	 * Defaults to GRP, so a connect without setProtocol builds a SimplReader.
	 */
	private ProtocolVersion protocol = ProtocolVersion.GRP;//通讯协议
	private String connectType;
	private String connectStr;
	private boolean isRs485;
	private byte rs485Address;
	/**
	 * Null until setProtocol or connect builds it. Most methods below call it without a null
	 * check, so they need a reader to exist first.
	 */
	private IReader reader;
	private Context mContext;
	/**
	 * Passed to getPowerList, so it sets how many antenna ports are queried.
	 */
	private int portSum = 8; //读写器天线端口数

	/**
	 * The constructors only store settings and build no reader. This one leaves mContext null, so
	 * a CPP connect returns false and a DHP reader gets a null context.
	 */
	public CommonReader(String readerName, String portType, String conStr) {
		this.readerName = readerName;
		this.readerProtocol = ProtocolVersion.LRP;
		connectType = portType;
		connectStr = conStr;
	}
	
	public CommonReader(Context context, String readerName, String portType, String conStr) {
		this.readerName = readerName;
		this.readerProtocol = ProtocolVersion.LRP;
		connectType = portType;
		connectStr = conStr;
		this.mContext = context;
	}

	public final String getGateName() {
		return readerName;
	}

	public final void setGateName(String value) {
		readerName = value;
	}

	public final String getModelNumber() {
		return modelNumber;
	}

	public final void setModelNumber(String value) {
		modelNumber = value;
	}

	public final boolean getIsConnected() {
		return isConnected;
	}

	public final void setIsConnected(boolean value) {
		isConnected = value;
	}

	public final ProtocolVersion getProtocol() {
		return protocol;
	}

	public final void setProtocol(ProtocolVersion value) {
		protocol = value;
		// Only CRP, LRP and GXP build a reader here. For any other protocol, the old reader is
		// dropped so that connect builds one of the new protocol's class. No tag handler or connect
		// listener is attached until connect succeeds.
		disconnect();
		// disconnect clears reader only when connected, so this line also drops an unconnected
		// reader that was built earlier.
		reader = null;
		if (protocol == ProtocolVersion.CRP) {
			reader = new Reader(readerName, connectType, connectStr);
		} else if (protocol == ProtocolVersion.LRP) {
			reader = new com.milerio.API.protocol.lrp.Reader(readerName,
					connectType, connectStr);
		} else if (protocol == ProtocolVersion.GXP) {
			reader = new com.milerio.API.protocol.gxp.Reader(readerName,
					connectType, connectStr);
		}
	}

	public final ProtocolVersion getReaderProtocol() {
		return readerProtocol;
	}

	public final void setReaderProtocol(ProtocolVersion value) {
		readerProtocol = value;
	}

	public int getPortSum() {
		return portSum;
	}
	/**
	 * 读写器可用天线数量
	 * @param portSum
	 */
	public void setPortSum(int portSum) {
		this.portSum = portSum;
	}

	/**
	 * Both reader enable flags are only stored and returned here. Nothing in this class reads
	 * them.
	 */
	private boolean reader1Enable = false;
	public final boolean getIsRs485() {
		return isRs485;
	}

	public final void setIsRs485(boolean value) {
		isRs485 = value;
	}

	public final byte getRs485Address() {
		return rs485Address;
	}

	public final void setRs485Address(byte value) {
		rs485Address = value;
	}

	public final boolean getReader1Enable() {
		return reader1Enable;
	}

	public final void setReader1Enable(boolean value) {
		reader1Enable = value;
	}

	private boolean reader2Enable = false;

	public final boolean getReader2Enable() {
		return reader2Enable;
	}

	public final void setReader2Enable(boolean value) {
		reader2Enable = value;
	}
	
	/**
	 * Needs a reader built by setProtocol or connect.
	 */
	public final boolean startScanBarcode(){
		return reader.startScanBarcode();
	}
	
	public final boolean stopScanBarcode(){
		return reader.stopScanBarcode();
	}

	/**
	 * 打开与读写器的连接
	 * @param isServer
	 * @param connectListener
	 * @return
	 */
	public final boolean connect(boolean isServer,BaseReader.IConnectListener connectListener) {
		// disconnect also nulls reader, so a reconnect always builds a fresh reader below from the
		// current name and connection settings.
		if (isConnected) {
			disconnect();
		}
		
		// A reader built earlier by setProtocol is reused. For CRP, LRP, GXP and YWG the connect
		// listener is attached before reader.connect runs. For CPP, a missing Context ends the
		// call with false before anything is built.
		if(reader==null){
			if (protocol == ProtocolVersion.CRP) {
				reader = new Reader(readerName, connectType, connectStr);
				((Reader) reader).setConnectListener(connectListener);
			} else if (protocol == ProtocolVersion.LRP) {
				reader = new com.milerio.API.protocol.lrp.Reader(readerName,connectType, connectStr);
				((com.milerio.API.protocol.lrp.Reader) reader).setConnectListener(connectListener);
			} else if (protocol == ProtocolVersion.GXP) {
				reader = new com.milerio.API.protocol.gxp.Reader(readerName,connectType, connectStr);
				((com.milerio.API.protocol.gxp.Reader) reader).setConnectListener(connectListener);
			} else if (protocol == ProtocolVersion.YWG) {
				reader = new com.milerio.API.protocol.ywg.Reader(readerName,connectType, connectStr);
				((com.milerio.API.protocol.ywg.Reader) reader).setConnectListener(connectListener);
			} else if (protocol == ProtocolVersion.DHP) {
				reader = new com.milerio.API.protocol.dhp.Reader(mContext, readerName,connectType, connectStr);
			} else if (protocol == ProtocolVersion.CPP) {
				if(mContext==null)
					return false;
				reader = new com.milerio.API.protocol.cpp.Reader(mContext, readerName,connectType, connectStr);
			} else if (protocol == ProtocolVersion.PRP) {
				reader = new com.milerio.API.protocol.prp.Reader(readerName,connectType, connectStr);
			}else if (protocol == ProtocolVersion.GRP) {
				reader = new SimplReader(readerName,connectType, connectStr);
			}else if (protocol == ProtocolVersion.DRP) {
				reader = new com.milerio.API.protocol.drp.Reader(readerName,connectType, connectStr);
			}
		}
		
		// On failure isConnected stays false, because it was either never set or cleared by
		// disconnect above. On success a fresh tagReceived is installed for every protocol branch.
		if(reader.connect(isServer)){
			isConnected = true;
			if (protocol == ProtocolVersion.CRP) {
				((Reader) reader).OnTagDataReceived = new tagReceived();
				((Reader) reader).setConnectListener(connectListener);
			} else if (protocol == ProtocolVersion.LRP) {
				((com.milerio.API.protocol.lrp.Reader) reader).OnTagDataReceived = new tagReceived();
				((com.milerio.API.protocol.lrp.Reader) reader).setConnectListener(connectListener);
				// For LRP only: when FastTidQuery returns true, the setting is turned off with
				// FastTidConfig(false).
				if((reader.FastTidQuery())){
					reader.FastTidConfig(false);
				}
			} else if (protocol == ProtocolVersion.GXP) {
				((com.milerio.API.protocol.gxp.Reader) reader).OnTagDataReceived = new tagReceived();
				((com.milerio.API.protocol.gxp.Reader) reader).OnRxdGpiTriggerState = new rxdGpiTriggerState();
				((com.milerio.API.protocol.gxp.Reader) reader).setConnectListener(connectListener);
			} else if (protocol == ProtocolVersion.YWG) {
				((com.milerio.API.protocol.ywg.Reader) reader).OnTagDataReceived = new tagReceived();
				((com.milerio.API.protocol.ywg.Reader) reader).setConnectListener(connectListener);
			} else if (protocol == ProtocolVersion.DHP) {
				((com.milerio.API.protocol.dhp.Reader) reader).OnTagDataReceived = new tagReceived();
				((com.milerio.API.protocol.dhp.Reader) reader).OnRxdGpiTriggerState = new rxdGpiTriggerState();
			} else if (protocol == ProtocolVersion.PRP) {
				((com.milerio.API.protocol.prp.Reader) reader).OnTagDataReceived = new tagReceived();
			} else if (protocol == ProtocolVersion.CPP) {
				((com.milerio.API.protocol.cpp.Reader) reader).OnTagDataReceived = new tagReceived();
			}else if (protocol == ProtocolVersion.GRP) {
				((SimplReader) reader).OnTagDataReceived = new tagReceived();
			}else if (protocol == ProtocolVersion.DRP) {
				((com.milerio.API.protocol.drp.Reader) reader).OnTagDataReceived = new tagReceived();
			}
		}
			
		
		return isConnected;
		
	}
	

	/**
	 * These dispatchers forward only when the matching public handler is set. The inner classes at
	 * the end of the file call them.
	 */
	private void reader_OnTriggerRxdDataState(String readerName,Gate_TriggerRxdDataStateParameter state) {
		if (OnTriggerRxdDataState != null) {
			OnTriggerRxdDataState.triggerRxdDataStateHandle(readerName, state);
		}
	}

	private void reader_OnGateBuffTagDataReceived(String readerName,Gate_RxdBuffData tagData) {
		if (OnGateBuffTagDataReceived != null) {
			OnGateBuffTagDataReceived.gateRxdBuffDataReceivedHandle(readerName, tagData);
		}
	}

	private void reader_OnRxdGpiTriggerState(String readerName,Gate_GpiTriggerStateParameter gpiState) {
		if (OnRxdGpiTriggerState != null) {
			OnRxdGpiTriggerState.rxdGpiTriggerStateHandle(readerName, gpiState);
		}
	}

	/**
	 * Records tags only during a write scan, and before forwarding to the handler. Example: two
	 * reads with the same TID and EPCs A and then B keep TID→A.
	 */
	private void reader_OnMsgTagDataReceived(String readerName,RxdTagData tagData) {
		
		if(tagData!=null && writeTagFlag){
			byte[] tid = tagData.getTID();
			String key = Util.convertByteArrayToHexString(tid);
			byte[] epc = tagData.getEPC();
			String value = Util.convertByteArrayToHexString(epc);
			synchronized (inventoryResult) {
				if (!inventoryResult.containsKey(key)) {
					inventoryResult.put(key, value);
				}
			}
		}
		
		// Forwarded whether or not the tag was recorded, and also when tagData is null.
		if (OnTagDataReceivedHandle != null) {
			OnTagDataReceivedHandle.tagDataReceivedHandle(readerName, tagData);
		}
	}

	/**
	 * 断开与读写器的连接
	 */
	public final void disconnect() {
		// Does nothing unless a reader exists and is connected. isConnected is cleared before
		// reader.disconnect runs.
		if (reader != null) {
			if (isConnected) {
				isConnected = false;
				reader.disconnect();
				reader=null;
			}
		}
	}

	/**
	 * 设置询查参数
	 * @param param
	 */
	public void setInventoryParameter(InventoryParam param) {
		// Ignored without error when no reader is connected.
		if (reader != null) {
			if (isConnected) {
				reader.setInventoryParam(param);
			}
		}
	}

	/**
	 * 重启读写器
	 * @return 是否成功
	 */
	public final boolean reader_Ctrb_Restart() {
		return reader.resetReader();
		
	}

	/**
	 * These control methods return fixed values, true or null, and never call reader, so they also
	 * answer before connect.
	 */
	public final boolean reader_Ctrb_SetUtcTime(Date utc) {
		return true;
	}

	public final Date reader_Ctrb_GetUtcTime() {
		return null;
	}

	/**
	 * 心跳包数据响应
	 * @return
	 */
	public final boolean reader_Ctrb_LinkConfirm() {
		return true;
	}

	public final boolean reader_Ctrb_SetMac(byte[] mac) {
		return true;
		
	}

	public final byte[] reader_Ctrb_GetMac() {
		return null;
	}

	public final boolean reader_Ctrb_SetIP(Gate_IpParameter ipParam) {
		return true;
	}

	public final Gate_IpParameter reader_Ctrb_GetIP() {
		return null;
	}

	public final boolean reader_Ctrb_DefaultParam() {
		return true;
		
	}
	
	/**
	 * 扫描EPC号
	 * 
	 * @param antenna
	 * @param isLoop
	 */
	public final boolean ScanEPC(int antenna,boolean isLoop) {
		return reader.scanEPC(antenna, isLoop);
	}
	
	/**
	 * 扫描TID号
	 * 
	 * @param antenna
	 * @param isLoop
	 * @param maxLength
	 */
	public final boolean ScanTID(int antenna,boolean isLoop,int maxLength) {
		// maxLength is narrowed to a byte. Values above 127 wrap, for example 200 becomes -56.
		return reader.scanTID(antenna,isLoop,(byte) maxLength);
	}
	
	/**
	 * 扫描用户数据
	 * 
	 * @param antenna
	 * @param isLoop
	 * @param maxLength
	 */
	public final boolean ScanUserData(int antenna,boolean isLoop,int maxLength) {
		
		return reader.scanUserData(antenna,isLoop,(byte) maxLength);
	}
	

	/**
	 * 询查标签
	 * @param param
	 * @param readerAddress
	 * @return 读写器指令执行结果
	 */
	public final boolean reader_Inventory(ScanTagParameter param,byte readerAddress) {
		// Clearing first means the write helpers see only tags from this run. Unlike the timed
		// overload, this one ignores busy.
		synchronized (inventoryResult) {
			inventoryResult.clear();
		}
		
		return reader.tagInventory(param);
	}

	/**
	 * 询查标签，带有结束时间
	 * @param param
	 * @param readerAddress
	 * @param time 单位为秒，到时后停止询查
	 * @return 读写器指令执行结果
	 */
	public final boolean reader_Inventory(ScanTagParameter param,byte readerAddress,int time) {
		// A timed run is refused while a previous one is still marked busy. time is in seconds, so
		// time=5 schedules the stop after 5000 ms.
		if(busy){
			return false;
		}
		  inventoryTimer = new Timer();
		  inventoryTimer.schedule((new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's thread. If stop fails, busy stays true and no state 0 is
				// reported, so later timed inventories keep returning false until
				// reader_StopInventory succeeds.
				boolean stop = reader.stop();
				if(stop){
					busy = false;
				
					if(stateListener != null){
						state = 0;
						stateListener.listen(state);
					}
				}
			}
		  }), time * 1000);
		  // busy and state 1 are set before tagInventory runs, so they do not depend on its
		  // result.
		  busy = true;
		  if(stateListener != null){
			  state = 1;
			  stateListener.listen(state);
		  }
		return reader.tagInventory(param);
	}
	
	/**
	 * 设置回调接口。
	 * @param listener
	 */
	public void setStateListener(IStateListener listener){
		stateListener = listener;
		
	}
	/**
	 * 询查6B标签
	 * @param param
	 * @param readerAddress
	 * @return 读写器指令执行结果
	 */
	public final boolean reader_Inventory6B(ScanTagParameter param,byte readerAddress) {
		// Does not touch inventoryResult or busy.
		return reader.tagInventory6B(param);
	}

	
	/**
	 * 停止询查
	 * @return 读写器指令执行结果
	 */
	public final boolean reader_StopInventory() {
		// When stop fails this returns false and leaves busy and any pending timer as they were.
		boolean isSuc = true;
		if (!reader.stop()) {
			return false;
		} 
		// Clears busy but does not notify the state listener. A pending timer from a timed
		// inventory is cancelled.
		if (inventoryTimer != null) {
			inventoryTimer.cancel();
			inventoryTimer = null;
		}
		busy = false;
		return isSuc;
	}
	
	/**
	 * 配置网络参数
	 * @param ipParameter
	 * @return 读写器指令执行结果
	 */
	public final boolean reader_ConfigIp(IpParameter ipParameter) {
		// Sends the IP settings to the reader as given.
		return reader.setIpParameter(ipParameter);
	}
	
	/**
	 * 开门
	 * @param closeDoorDelay 延时时间，单位为秒，延时时间过后自动关门
	 * @return
	 */
	
	public boolean openDoor(int closeDoorDelay){
		// The GPO port 2 output is set only when the port 1 write succeeded. The result of
		// OpenLight is not reported.
		boolean openDoor = OpenDoor(closeDoorDelay);
		if(openDoor){
			OpenLight();
		}
		return openDoor;
	}
	
	/**
	 * Sets GPO port 1 high, then a one-shot Timer sets it low after closeDelay seconds. The 1000L
	 * keeps the product a long. Each call makes its own Timer, which reader_StopInventory does not
	 * cancel. With closeDelay=-1, schedule throws IllegalArgumentException, which is caught, and
	 * false is returned although port 1 has already been set high.
	 */
	private boolean OpenDoor(int closeDelay){
		HashMap<Byte,Byte> gpomap = new HashMap<>();
		gpomap.put((byte)1, (byte)1);
		try {
			if (!reader_SetGpo(gpomap)) {
				return false;
			} 
			new Timer().schedule((new TimerTask() {

				@Override
				public void run() {
					HashMap<Byte,Byte> map = new HashMap<>();
					map.put((byte)1, (byte)0);
					// The result of the low write is not checked.
					reader_SetGpo(map);
				}
				
			}), closeDelay * 1000L);
			return true;
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
			
		}
		
	}
	
	/**
	 * 开启闸机灯
	 * @return
	 */
	public boolean  OpenLight(){
		// GPO port 2 high. Any exception becomes false.
		HashMap<Byte,Byte> gpomap = new HashMap<>();
		gpomap.put((byte)2, (byte)1);
		try {
			return reader_SetGpo(gpomap);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 关闭闸机灯
	 * @return
	 */
	public boolean  CloseLight(){
		// GPO port 2 low. rxdGpiTriggerState also calls this when port 0 reports level 0.
		HashMap<Byte,Byte> gpomap = new HashMap<>();
		gpomap.put((byte)2, (byte)0);
		try {
			return reader_SetGpo(gpomap);
		} catch (Exception e1) {
			return false;
		}
	}
	
	/**
	 * 获取当前工作频段
	 * @return
	 */
	public byte getGroup(){
		// Direct pass-through to the reader.
		return reader.getGroup();
	}
	
	/**
	 * 标签EPC匹配方法
	 * @param epc
	 * @return
	 */
	public boolean  EpcMatch(byte[] epc){
		return reader.epcMatch(epc);
	}
	
	/**
	 * 读标签接口
	 * @param param
	 * @return
	 */
	public RxdTagData ReadTag(ReadTagParameter param){
		
		// Returns whatever the reader returns, with no retry, unlike WriteTag.
		return reader.readTag(param);
		
	}
	
	/**
	 * 写标签接口，失败时最多尝试3次
	 * @param param
	 * @return
	 */
	public boolean WriteTag(WriteTagParameter param){
		// Up to three attempts, stopping at the first success. Example: fail then success returns
		// true after two calls, and three failures return false.
		boolean re = false;
		
		for(int i=0;i<3;i++){
			re  = reader.writeTag(param);
			if(re)
				return re;
		}
		return re;
	}

	/**
	 * 设置GPO电平，参数为各个端口及端口状态的映射关系，0为低电平，1为高电平
	 * @param gpoLevel
	 * @return 读写器指令执行结果
	 */
	public final boolean reader_SetGpo(HashMap<Byte,Byte> gpoLevel) {
		// Keys are port numbers and values are levels. OpenDoor and the light methods pass
		// one-entry maps.
		return reader.setGpoLevel(gpoLevel);
		
	}
	
	/**
	 * 获取GPI电平状态，值为各个端口及端口状态的映射关系，0为低电平，1为高电平
	 * @return GPI电平状态
	 */
	public final HashMap<Byte,Byte> reader_GetGpi() {
		return reader.getGpiLevel();
		
	}
	
	/**
	 * Same call as reader_GetGpi.
	 */
	public final HashMap<Byte,Byte> GetGpi() {
		return reader.getGpiLevel();
		
	}

	/**
	 * 设置GPI触发参数
	 * @param param 触发参数
	 * @return 读写器指令执行结果
	 */
	public final boolean reader_SetGpiTrigger(Gate_GpiTriggerParameter param) {
		return reader.SetGpiTrigger(param);
	}

	/**
	 * 获取天线功率列表
	 * @return 天线功率列表
	 */
	public final HashMap<Byte, Byte> reader_GetPowerList() {
		// Uses portSum, so the port count follows setPortSum (default 8).
		return reader.getPowerList(portSum);
	}

	/**
	 * 设置天线功率列表
	 * @param powerList 天线与功率映射关系
	 * @return 读写器指令执行结果
	 */
	public final boolean reader_SetPowerList(HashMap<Byte, Byte> powerList) {
		return reader.setPowerList(powerList);
	}
	
	/**
	 * The group byte is passed unchanged. getGroup reads the current one back.
	 */
	public boolean  SwitchModuleGroup(byte group) {
		return reader.SwitchModuleGroup(group);
	}
	
	/**
	 * 设置读写器工作频段
	 * @param freqParam 频段参数
	 * @return 读写器指令执行结果
	 */
	public boolean reader_SetFrequency(FrequencyParameter freqParam) {
		return reader.setFrequency(freqParam);
	}

	/**
	 * 获取读写器频段参数
	 * @return 读写器频段参数
	 */
	public FrequencyParameter getFrequency() {
		return reader.getFrequency();
	}
	
	/**
	 * 设置天线接入检测灵敏度
	 * @param sensitive 灵敏度
	 * @return
	 */
	public boolean AntDetectorSet(byte sensitive) {
		return reader.AntDetectorSet(sensitive);
	}
	
	/**
	 * 获取天线接入检测灵敏度
	 * @return 灵敏度
	 */
	public byte AntDetectorGet() {
		return reader.AntDetectorGet();
	}
	
	/**
	 * 设置温度功率
	 * @param power
	 * @return
	 */
	public boolean TempPowerSet(byte power) {
		return reader.TempPowerSet(power);
	}
	
	/**设置机器标识符
	 * @param identifer
	 * @return
	 */
	public boolean IdentifySet(byte[] identifer) {
		return reader.IdentifySet(identifer);
	}
	
	/**获取机器标识符
	 * @return
	 */
	public byte[] IdentifyGet() {
		return reader.IdentifyGet();
	}
	
	/**
	 * 获取天线端口回波损耗
	 * @param port 天线端口
	 */
	public byte IrPortReturnLossGet(int port) {
		// The port is passed as an int without range checks here.
		return reader.IrPortReturnLossGet(port);	
	}
	
	/**
	 * 查询模块固件版本
	 * @return 
	 */
	public String FirmwareVersionQuery() {
		return reader.FirmwareVersionQuery();
	}
	
	
	/**读6B标签
	 * @param parameter
	 * @return
	 */
	public byte[] Read6BTag(Scan6BTagParameter parameter) {
		return reader.Read6BTag(parameter);
	}
	
	/**写6B标签
	 * @param parameter
	 * @return
	 */
	public boolean Write6BTag(Scan6BTagParameter parameter) {
		return reader.Write6BTag(parameter);
	}
	
	/**6B标签锁定
	 * @param parameter
	 * @return
	 */
	public byte[] Lock6BTag(Scan6BTagParameter parameter) {
		return reader.Lock6BTag(parameter);
	}
	
	/**
	 * 6B标签锁定状态查询
	 * @param parameter
	 * @return
	 */
	public byte[] QueryLock6BTag(Scan6BTagParameter parameter){
		return reader.QueryLock6BTag(parameter);
	}
	
	/**
	 * 蜂鸣器控制
	 * @param ring
	 * @param loop
	 * @return
	 */
	public boolean BuzzerControl(boolean ring,boolean loop){
		// Both flags go straight to the reader.
		return reader.BuzzerControl(ring, loop);
	}
	
	/**
	 * 设置天线RF载波
	 * @param ant 天线号
	 * @param freq
	 * @return
	 */
	public boolean SetRFCarrier(int ant,byte freq){
		return reader.SetRFCarrier(ant, freq);
	}
	
	public SWRParameter GetSWRParameter(){
		return reader.GetSWRParameter();
	}
	
	/**
	 * 设置EPC基带参数
	 * @param paramList
	 * @return
	 */
	public boolean setEpcBasebandParameter(HashMap<EpcBasebandParam, Byte> paramList){
		// Keys are baseband parameters and values are their byte settings. The map is passed as
		// given.
		return reader.setEpcBasebandParameter(paramList);
	}
	
	/**
	 * 获取EPC基带参数
	 * @return
	 */
	public HashMap<EpcBasebandParam, Byte> getEpcBasebandParameter(){
		return reader.getEpcBasebandParameter();
	}

	/**
	 * An inner, non-static class so it can reach the outer instance's private dispatcher. connect
	 * installs a new one on every successful connect.
	 */
	public  class tagReceived implements  TagDataReceivedHandle{
		
		@Override
		public void tagDataReceivedHandle(String readerName, RxdTagData tagData) {
			reader_OnMsgTagDataReceived(readerName,tagData);
		}

	}
	
	/**
	 * Installed only for GXP and DHP. A port 0, level 0 event turns port 2 low through CloseLight
	 * before the event is forwarded. gpiState must not be null.
	 */
	public class rxdGpiTriggerState implements RxdGpiTriggerStateHandle {
		@Override
		public void rxdGpiTriggerStateHandle(String readerName,
				Gate_GpiTriggerStateParameter gpiState) {
			if(gpiState.port==0 && gpiState.level==0){
				CloseLight();
			}
			reader_OnRxdGpiTriggerState(readerName, gpiState);
		}
	}
	
	/**
	 * Forwards buffered gate data to OnGateBuffTagDataReceived when it is set.
	 */
	public class readerBuffTagDataReceived implements GateRxdBuffDataReceivedHandle{

		@Override
		public void gateRxdBuffDataReceivedHandle(String readerName,Gate_RxdBuffData tagData) {
			reader_OnGateBuffTagDataReceived(readerName,tagData);
			
		}
		
	}
	
	/**
	 * Forwards trigger data states to OnTriggerRxdDataState when it is set.
	 */
	public class triggerRxdDataState implements TriggerRxdDataStateHandle{

		@Override
		public void triggerRxdDataStateHandle(String readerName,Gate_TriggerRxdDataStateParameter state) {
			reader_OnTriggerRxdDataState(readerName,state);
		}
		
	}



	/**
	 * The last value a timed inventory reported. It stays 0 until a timed inventory runs with a
	 * listener set.
	 */
	public int getState() {
		return state;
	}

	/**
	 * 向卡中的EPC区写入数据，写成功返回0，多卡返回-1，无卡返回-2，写失败返回-3。
	 * 
	 * @param scanparam
	 * @param content
	 * @return
	 */
	public int writeEPC(ScanTagParameter scanparam,String content){
		// The flag is set before the inventory starts so that tags read during it are recorded.
		// The caller's thread then sleeps one second while tags arrive.
		writeTagFlag = true;
		startInventory(scanparam);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// This returns a snapshot of the shared inventoryResult map. Because the map is
		// keyed by TID hex, repeated reads of one tag count once.
		HashMap<String, String> inventoryMap = stopInventory();
		
		// Cleared only after the snapshot, so no tag read before the stop is missed. Later
		// callbacks cannot change inventoryMap because it is a copy.
		writeTagFlag = false;
		if (inventoryMap.size()==0) {
			return -2;
		}
		
		if (inventoryMap.size()!=1) {
			return -1;
		}
		
		// Exactly one TID is present here, so the first array element is that tag.
		Set<String> tidSet = inventoryMap.keySet();
		String[] arr = tidSet.toArray(new String[tidSet.size()]);
		String tid = arr[0];
		byte[] bytes = Util.convertHexStringToByteArray(tid);
		// The tag is selected by its TID. Example: a 12-byte TID gives a 16-byte parameter with 96
		// (12×8) in byte 3.
		byte[] selectTagParameter = getSelectTagParameter(bytes,true);
		WriteTagParameter param = new WriteTagParameter();
		param.antenna = scanparam.antenna;
		param.accessPassword = Util.convertHexStringToByteArray("00000000");
		param.memoryBank = MemoryBank.EPCMemory;
		// Writing starts at offset 0 of the bank. content must be a hex string, and its bytes
		// become writeData.
		param.memoryBankPtr = 0;
		param.selectTagParameter = selectTagParameter;
		param.writeData = Util.convertHexStringToByteArray(content);
		// WriteTag retries up to three times before -3 is returned.
		boolean written = WriteTag(param);
		if (written) {
			return 0;
		}else{
			return -3;
		}
	}
	
	/**
	 * 向卡中的指定数据区写入数据，写成功返回0，多卡返回-1，无卡返回-2，写失败返回-3。
	 * 
	 * @param memoryBank
	 * @param scanparam
	 * @param content
	 * @return
	 */
	public int writTagData(MemoryBank memoryBank,ScanTagParameter scanparam,String content){
		// Same steps and return codes as writeEPC, but the caller chooses the memory bank.
		writeTagFlag = true;
		startInventory(scanparam);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		HashMap<String, String> inventoryMap = stopInventory();
		writeTagFlag = false;
		if (inventoryMap.size()==0) {
			return -2;
		}
		
		if (inventoryMap.size()!=1) {
			return -1;
		}
		
		Set<String> tidSet = inventoryMap.keySet();
		String[] arr = tidSet.toArray(new String[tidSet.size()]);
		String tid = arr[0];
		byte[] bytes = Util.convertHexStringToByteArray(tid);
		byte[] selectTagParameter = getSelectTagParameter(bytes,true);
		WriteTagParameter param = new WriteTagParameter();
		param.antenna = scanparam.antenna;
		param.accessPassword = Util.convertHexStringToByteArray("00000000");
		param.memoryBank = memoryBank;
		param.memoryBankPtr = 0;
		param.selectTagParameter = selectTagParameter;
		param.writeData = Util.convertHexStringToByteArray(content);
		boolean written = WriteTag(param);
		if (written) {
			return 0;
		}else{
			return -3;
		}
	}
	
	/**
	 * Stops the inventory and then copies the map under its lock, so the caller gets a snapshot.
	 * The result of stop is not checked.
	 */
	private HashMap<String, String> stopInventory(){
		reader_StopInventory();
		synchronized (inventoryResult) {
			return new HashMap<String, String>(inventoryResult);
		}
	}
	
	/**
	 * Builds four header bytes followed by the tag bytes. Byte 3 holds the tag length in bits,
	 * cast to a byte, so a 32-byte tag (256 bits) wraps to 0. isTID picks which fixed header is
	 * used.
	 */
	private byte[] getSelectTagParameter(byte[] tag,boolean isTID)
	{
		byte[] selParam = new byte[4 + tag.length];
		if (isTID) {
			selParam[0] = 0x02;
			selParam[1] = 0x00;
			selParam[2] = 0x00;
			selParam[3] = (byte) (tag.length * 8);
		}else {
			selParam[0] = 0x01;
			selParam[1] = 0x00;
			selParam[2] = 0x20;
			selParam[3] = (byte) (tag.length * 8);
		}
		System.arraycopy(tag, 0, selParam, 4, tag.length);
		return selParam;
	}
	
	private void startInventory(ScanTagParameter scanparam){
    	// For GXP and GRP the caller's ScanTagParameter is changed in place: its tidParameter is
    	// replaced with a two-byte array.
    	if(protocol == ProtocolVersion.GXP|| protocol == ProtocolVersion.GRP){
    		scanparam.tidParameter = new byte[2];
    		scanparam.tidParameter[0] = 0x00;
    		scanparam.tidParameter[1] = 0x06;
    	}
  
    	// Uses the untimed overload, which clears inventoryResult first and ignores busy. Its
    	// result is not checked.
    	reader_Inventory(scanparam, (byte)1);
	}
}
