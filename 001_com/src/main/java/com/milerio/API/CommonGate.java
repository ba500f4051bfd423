/*
 * Wraps one gate device behind a single object. connect builds a Reader for the GRP protocol,
 * passes it the module protocol, and installs inner-class adapters as its event handlers; each
 * adapter forwards to a public handler field only when that field is set. Most methods delegate
 * straight to the gate, so they need a successful connect first; disconnect clears the gate and a
 * later connect builds a new one. Inventory, stop and trigger-frame methods switch on the module
 * protocol (LRP, CRP, GXP, RRP) to turn a ScanTagParameter into that protocol's messages or stored
 * frames, and gate_GetTriggerFrame reverses that encoding. The two reader-enable flags, read from
 * the work-reader settings during a client-mode connect, decide which module addresses
 * gate_StopInventory stops.
 */
package com.milerio.API;

import com.milerio.API.core.BaseReader;
import com.milerio.API.entityclass.EasMatchParameter;
import com.milerio.API.entityclass.EasParameter;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.GateInventoryModeParameter;
import com.milerio.API.entityclass.Gate_BufModeInfo;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_GpiTriggerStateParameter;
import com.milerio.API.entityclass.Gate_InOutStateParameter;
import com.milerio.API.entityclass.Gate_IpParameter;
import com.milerio.API.entityclass.Gate_PeopleCountConfigParameter;
import com.milerio.API.entityclass.Gate_PeopleCountQueryParameter;
import com.milerio.API.entityclass.Gate_ReaderClientParameter;
import com.milerio.API.entityclass.Gate_RxdBuffData;
import com.milerio.API.entityclass.Gate_TriggerFrameParameter;
import com.milerio.API.entityclass.Gate_TriggerRxdDataStateParameter;
import com.milerio.API.entityclass.InventoryPortsParameter;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.RemoteServerParameter;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.TriggerFrameParameter;
import com.milerio.API.protocol.crp.MsgStop;
import com.milerio.API.protocol.crp.MsgTagInventory;
import com.milerio.API.protocol.grp.Reader;
import com.milerio.API.protocol.grp.Reader_ManualInventory;
import com.milerio.API.protocol.lrp.FastTidQuery;
import com.milerio.API.protocol.lrp.FastTidSaveAndConfig;
import com.milerio.API.protocol.rrp.MsgAntennaConfig;
import com.milerio.API.protocol.rrp.MsgAntennaQuery;
import com.milerio.API.protocol.rrp.MsgEpcTidInventoryConfig;
import com.milerio.API.protocol.rrp.MsgEpcTidInventoryQuery;
import com.milerio.API.protocol.rrp.MsgTagFilter;
import com.milerio.API.protocol.rrp.MsgTagInventory_Single;
import com.milerio.API.protocol.rrp.TagFilterParameter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 抽象的读写器，为以后扩展用
 */
public class CommonGate {
	// 读写器名称
	private String gateName;
	// 型号
	private String modelNumber;

	/**
	 * Device every call is delegated to. It is null until connect creates it and again after
	 * disconnect, while a failed connect leaves it in place so the next connect reuses it.
	 */
	private IGate gate;

	// 是否已连接
	private boolean isConnected = false;
	// 通讯协议版本
	private ProtocolVersion protocol = ProtocolVersion.GRP;

	// 模块对外通讯协议版本
	private ProtocolVersion readerProtocol = ProtocolVersion.LRP;

	// 连接类型
	private String connectType;
	// 连接参数
	private String connectStr;
	// 是否为RS485连接
	private boolean isRs485;
	// RS485地址
	private byte rs485Address;

	// 支持再次修改天线状态
	private boolean reader1Enable = false;
	/**
	 * Both flags are filled by setReaderEnable from the work-reader bytes and copied into the
	 * gate, whose copies gate_StopInventory reads to decide which addresses get a stop message.
	 */
	private boolean reader2Enable = false;

	public final String getGateName() {
		return gateName;
	}

	public final void setGateName(String value) {
		gateName = value;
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

	/**
	 * Changes only the flag; no link is opened or closed, and disconnect acts only while the flag
	 * is true.
	 */
	public final void setIsConnected(boolean value) {
		isConnected = value;
	}

	public final ProtocolVersion getProtocol() {
		return protocol;
	}

	/**
	 * Read by connect, which builds a gate only when this is GRP and no gate exists yet.
	 */
	public final void setProtocol(ProtocolVersion value) {
		protocol = value;
	}

	public final ProtocolVersion getReaderProtocol() {
		return readerProtocol;
	}

	/**
	 * Reaches the gate only on the next connect; gate_Ctrb_SetModuleType updates both sides at
	 * once.
	 */
	public final void setReaderProtocol(ProtocolVersion value) {
		readerProtocol = value;
	}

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

	public final boolean getReader2Enable() {
		return reader2Enable;
	}

	public final void setReader2Enable(boolean value) {
		reader2Enable = value;
	}

	/**
	 * 有参构造
	 * 
	 * @param readerName
	 *            读写器名称
	 * @param portType
	 *            连接类型
	 * @param conStr
	 *            连接参数
	 */
	public CommonGate(String readerName, String portType, String conStr) {
		// Only stores the settings; the Reader that uses them is built later by connect.
		gateName = readerName;
		connectType = portType;
		connectStr = conStr;
	}

	/**
	 * 连接
	 * 
	 * @param isServer
	 *            是否为服务器模式
	 * @param connectListener
	 *            连接监听事件
	 * @return
	 */
	public final boolean connect(boolean isServer,
			BaseReader.IConnectListener connectListener) {
		// Reconnecting tears down the old link first, which also nulls the gate, so a fresh Reader
		// is built from the current name and connection settings when the protocol is GRP.
		if (isConnected) {
			disconnect();
		}

		if (gate == null && protocol == ProtocolVersion.GRP) {
			gate = new Reader(gateName, connectType, connectStr);
		}
		// The module protocol set on this object is the one the gate's per-module calls use.
		gate.setReaderProtocolVer(readerProtocol);

		// Handlers are installed only after a successful connect, through the Reader type that
		// connect creates; each adapter routes one Reader event into this object's public handler
		// fields.
		if (gate.connect(isServer)) {
			isConnected = true;
			((Reader) gate).setConnectListener(connectListener);
			((Reader) gate).OnTagDataReceived = new tagReceived();
			((Reader) gate).OnRxdGpiTriggerState = new rxdGpiTriggerState();
			((Reader) gate).OnRxdInOutState = new rxdInOutState();
			((Reader) gate).OnRxdIrTriggerState = new rxdIrTriggerState();
			((Reader) gate).OnGateBuffTagDataReceived = new gateBuffTagDataReceived();
			((Reader) gate).OnTriggerRxdDataState = new triggerRxdDataState();
			((Reader) gate).OnCallBackEvent = new callBackReceived();
			((Reader) gate).OnIrIndReceived = new irIndReceived();
			((Reader) gate).OnCellTriggerIndReceived = new cellTriggerIndReceived();

			// 设置工作的内置读写器
			if (!isServer) {
				// In server mode the work-reader query is skipped, so the enable flags keep
				// whatever values they had.
				setReaderEnable();
			}

		}
		// LRP8天线处理
		if (isConnected && gate.getReaderProtocolVer() == ProtocolVersion.LRP) {
			// Checks the protocol now held by the gate, which was set from readerProtocol just
			// before connecting.
			gate.testLrp8();
		}

		return isConnected;
	}

	/**
	 * Each private forwarder passes its event on unchanged and drops it when no handler field is
	 * set, so events that arrive before a subscriber attaches are lost.
	 */
	private void gate_OnTriggerRxdDataState(String gateName, Gate_TriggerRxdDataStateParameter state) {
		if (OnTriggerRxdDataState != null) {
			OnTriggerRxdDataState.triggerRxdDataStateHandle(gateName, state);
		}
	}

	private void gate_OnGateBuffTagDataReceived(String gateName, Gate_RxdBuffData tagData) {
		if (OnGateBuffTagDataReceived != null) {
			OnGateBuffTagDataReceived.gateRxdBuffDataReceivedHandle(gateName, tagData);
		}
	}

	/**
	 * IN、OUT点接收事件委托实现
	 * 
	 * @param gateName
	 * @param state
	 */
	private void gate_OnRxdInOutState(String gateName, Gate_InOutStateParameter state) {
		if (OnRxdInOutState != null) {
			OnRxdInOutState.rxdInOutStateHandle(gateName, state);
		}

	}

	/**
	 * 内置红外触发应答接收事件委托
	 * 
	 * @param gateName
	 * @param irState
	 *            红外触发状态数据
	 */
	private void gate_OnRxdIrTriggerState(String gateName, HashMap<Byte, Boolean> irState) {
		if (OnRxdIrTriggerState != null) {
			OnRxdIrTriggerState.rxdIrTriggerStateHandle(gateName, irState);
		}
	}

	/**
	 * GPI 触发接收事件委托
	 * 
	 * @param gpiState
	 *            触发状态数据
	 */
	private void gate_OnRxdGpiTriggerState(String gateName, Gate_GpiTriggerStateParameter gpiState) {
		if (OnRxdGpiTriggerState != null) {
			OnRxdGpiTriggerState.rxdGpiTriggerStateHandle(gateName, gpiState);
		}
	}

	/**
	 * 标签接收事件委托实现
	 * 
	 * @param gateName
	 * @param tagData
	 */
	private void reader_OnMsgTagDataReceived(String gateName, RxdTagData tagData) {
		// Fed by the tagReceived adapter; the tag from a single RRP inventory goes to
		// OnTagDataReceived instead and never passes through here.
		if (OnTagDataReceivedHandle != null) {
			OnTagDataReceivedHandle.tagDataReceivedHandle(gateName, tagData);
		}
	}

	private void gate_OnCallBackReceiveHandle(String gateName, Object arg) {
		if (OnCallBackReceivedHandle != null) {
			OnCallBackReceivedHandle.callBackReceivedHandle(gateName, arg);
		}

	}

	private void gate_OnIrIndReceivedHandle(String gateName, byte ant, byte side) {
		if (OnIrIndReceivedHandle != null) {
			OnIrIndReceivedHandle.irIndReceivedHandle(gateName, ant, side);
		}

	}

	private void gate_OnCellTriggerIndReceivedHandle(String gateName, int ant, List<Integer> w84doorIO,
			List<Integer> w4doorIP) {
		if (OnCellTriggerIndReceivedHandle != null) {
			OnCellTriggerIndReceivedHandle.cellTriggerIndReceivedHandle(gateName, ant, w84doorIO, w4doorIP);
		}

	}

	/**
	 * 断开连接
	 */
	public final void disconnect() {
		// Does nothing when never connected or after a failed connect; otherwise the flag is
		// cleared before the gate's own disconnect, and the gate reference is then dropped.
		if (gate != null && isConnected) {
			isConnected = false;
			gate.disconnect();
			gate = null;
		}
	}

	/**
	 * 重启电阅读器
	 * 
	 * @return
	 */
	public final boolean gate_Ctrb_Restart(String errStr) {
		return gate.gate_Ctrb_Restart();
	}

	/**
	 * 设置读写器UTC时间
	 * 
	 * @param utc
	 * @return
	 */
	public final boolean gate_Ctrb_SetUtcTime(Date utc) {
		return gate.gate_Ctrb_SetUtcTime(utc);
	}

	/**
	 * 获取读写器UTC时间
	 * 
	 * @return
	 */
	public final Date gate_Ctrb_GetUtcTime() {
		return gate.gate_Ctrb_GetUtcTime();
	}

	/**
	 * 生命信号确认
	 * 
	 * @return
	 */
	public final boolean gate_Ctrb_LinkConfirm() {
		return gate.gate_Ctrb_LinkConfirm();
	}

	/**
	 * 修改控制板MAC地址
	 * 
	 * @param mac
	 * @return
	 */
	public final boolean gate_Ctrb_SetMac(byte[] mac) {
		return gate.gate_Ctrb_SetMac(mac);
	}

	/**
	 * 查询控制板MAC地址
	 * 
	 * @return
	 */
	public final byte[] gate_Ctrb_GetMac() {
		return gate.gate_Ctrb_GetMac();
	}

	/**
	 * 修改控制板IP
	 * 
	 * @param ipParam
	 * @return
	 */
	public final boolean gate_Ctrb_SetIP(Gate_IpParameter ipParam) {
		return gate.gate_Ctrb_SetIP(ipParam);
	}

	/**
	 * 查询IP参数
	 * 
	 * @return
	 */
	public final Gate_IpParameter gate_Ctrb_GetIP() {
		return gate.gate_Ctrb_GetIP();
	}

	/**
	 * 设置出厂默认值
	 * 
	 * @return
	 */
	public final boolean gate_Ctrb_DefaultParam() {
		return gate.gate_Ctrb_DefaultParam();
	}

	/**
	 * 修改模块类型
	 * 
	 * @param protocol
	 * @return
	 */
	public final boolean gate_Ctrb_SetModuleType(ProtocolVersion protocol) {
		// The local protocol and the gate's copy change only when the device accepts the new type,
		// so after a failure gate_Inventory and gate_StopInventory keep using the old protocol.
		boolean isSuc = gate.gate_Ctrb_SetModuleType(protocol);
		if (isSuc) {
			gate.setReaderProtocolVer(protocol);
			readerProtocol = protocol;
		}

		return isSuc;
	}

	/**
	 * 查询模块类型
	 * 
	 * @return
	 */
	public final ProtocolVersion gate_Ctrb_GetModuleType() {
		return gate.gate_Ctrb_GetModuleType();
	}

	/**
	 * 模块升级
	 * 
	 * @param appPackage
	 * @return
	 */
	public final boolean gate_Ctrb_UpdataApp(Gate_CtrbUpdataAppPackage appPackage) {
		return gate.gate_Ctrb_UpdataApp(appPackage);
	}

	/**
	 * 读写器版本查询
	 * 
	 * @return
	 */
	public final String gate_Ctrb_VersionQuery() {
		return gate.gate_CtrbVersionQuery();
	}

	/**
	 * 设置EAS参数
	 * 
	 * @param param
	 * @return
	 */
	public final boolean gate_SetEas(EasParameter param) {
		return gate.gate_SetEas(param);
	}

	/**
	 * 查询Eas参数
	 * 
	 * @return
	 */
	public final EasParameter gate_GetEas() {
		return gate.gate_GetEas();
	}

	/**
	 * 设置工作的内置读写器
	 * 
	 * @param param
	 * @return
	 */
	public final boolean gate_SetWorkReader(byte[] param) {
		// Takes the raw work-reader byte layout that other methods here rely on: bytes 1 and 2 are
		// read as the reader-enable flags by setReaderEnable, and bytes 3 to 6 and 7 to 10 are the
		// antenna slots gate_SetTriggerFrame writes for addresses 1 and 2.
		return gate.gate_SetWorkReader(param);
	}

	/**
	 * 查询工作的内置读写器
	 * 
	 * @return
	 */
	public final byte[] gate_GetWorkReader() {
		return gate.gate_GetWorkReader();
	}

	/**
	 * 设置红外延时工作时间
	 * 
	 * @param sec
	 * @return
	 */
	public final boolean gate_SetIrDelay(byte sec) {
		return gate.gate_SetIrDelay(sec);
	}

	/**
	 * 获取红外延时工作时间
	 * 
	 * @return
	 */
	public final byte gate_GetIrDelay() {
		return gate.gate_GetIrDelay();
	}

	/**
	 * 手动盘点
	 * 
	 * @param isStart
	 * @return
	 */
	public final boolean gate_ManualInventory(boolean isStart) {
		// Serves as the LRP path of gate_Inventory with true and of gate_StopInventory with false.
		return gate.gate_ManualInventory(isStart);
	}

	/**
	 * 开始盘点
	 * 
	 * @param param
	 * @param readerAddress
	 * @return
	 */
	public final boolean gate_Inventory(ScanTagParameter param, byte readerAddress) {
		boolean isSuc = true;

		// GRP or any other unlisted protocol falls to default and returns true without sending
		// anything. LRP ignores both param and readerAddress and starts the gate's manual
		// inventory.
		switch (this.getReaderProtocol()) {
		case LRP:
			if (!gate_ManualInventory(true)) {
				return false;
			}
			break;
		case CRP:
			// CRP and GXP copy the scan fields, including the reserve-data block, into a new
			// parameter object and send one inventory message to the given module address; a
			// failed send returns false.
			ScanTagParameter sp = new ScanTagParameter();
			sp.antenna = (byte) param.antenna;
			sp.isLoop = param.isLoop;
			sp.tidParameter = param.tidParameter;
			sp.userDataParameter = param.userDataParameter;
			sp.reserveDataParameter = param.reserveDataParameter;
			sp.selectTagParameter = param.selectTagParameter;

			MsgTagInventory m = new MsgTagInventory(sp);
			if (!gate.gate_PassingMessages(ProtocolVersion.CRP, readerAddress, m)) {
				return false;
			}
			break;
		case GXP:
			com.milerio.API.entityclass.ScanTagParameter sp_GXP = new ScanTagParameter();
			sp_GXP.antenna = param.antenna;
			sp_GXP.isLoop = param.isLoop;
			sp_GXP.tidParameter = param.tidParameter;
			sp_GXP.userDataParameter = param.userDataParameter;
			sp_GXP.reserveDataParameter = param.reserveDataParameter;
			sp_GXP.selectTagParameter = param.selectTagParameter;

			com.milerio.API.protocol.gxp.MsgTagInventory m_GXP = new com.milerio.API.protocol.gxp.MsgTagInventory(sp_GXP);
			if (!gate.gate_PassingMessages(ProtocolVersion.GXP, readerAddress, m_GXP)) {
				return false;
			}
			break;
		case RRP:
			if (!RrpTagInventory(param, readerAddress)) {
				return false;
			}
			break;

		default:
			break;
		}

		return isSuc;
	}

	/**
	 * Sends up to four RRP messages to one module in this order: EPC/TID mode, antenna mask,
	 * optional tag filter, then the inventory itself. Only the antenna and inventory sends decide
	 * the result; the mode and filter sends are not checked.
	 */
	public final boolean RrpTagInventory(ScanTagParameter param, byte readerAddress) {
		ScanTagParameter sp = new ScanTagParameter();
		sp.antenna = param.antenna;
		sp.isLoop = param.isLoop;
		sp.tidParameter = param.tidParameter;
		sp.userDataParameter = param.userDataParameter;
		sp.selectTagParameter = param.selectTagParameter;
		boolean isReadTid = false;
		// TID reading is switched on when the second byte of tidParameter is positive, so a
		// non-null tidParameter needs at least two bytes; for example {0, 6} enables it and {0, 0}
		// does not.
		if (sp.tidParameter != null && sp.tidParameter[1] > 0) {
			isReadTid = true;
		}
		MsgEpcTidInventoryConfig msgc = new MsgEpcTidInventoryConfig(isReadTid, false);
		gate.gate_PassingMessages(ProtocolVersion.RRP, readerAddress, msgc);

		boolean isSuc = false;
		// Casting through byte keeps only the low eight bits of the antenna mask, sign-extended
		// into the short the message takes.
		MsgAntennaConfig msga = new MsgAntennaConfig((short) (byte) param.antenna, false);
		if (gate.gate_PassingMessages(ProtocolVersion.RRP, readerAddress, msga)) {
			// 如果配置了过滤数据，先设置过滤参数
			if (param.selectTagParameter != null) {
				// selectTagParameter layout: byte 0 memory bank, bytes 1 and 2 a big-endian
				// pointer, byte 3 the length, the rest filter data. Example {1, 0x00, 0x20, 0x60,
				// d...} gives ptr 32, length 96 and filter data from byte 4 on; the array must
				// hold at least four bytes.
				TagFilterParameter tf = new TagFilterParameter();
				tf.MB = MemoryBank.forValue(param.selectTagParameter[0]);
				tf.ptr = (short) (((param.selectTagParameter[1] & 0xff) << 8) + (param.selectTagParameter[2] & 0xff));
				tf.setLength((short) param.selectTagParameter[3]);
				tf.filterData = new byte[param.selectTagParameter.length - 4];
				System.arraycopy(param.selectTagParameter, 4, tf.filterData, 0, tf.filterData.length);

				MsgTagFilter msgTf = new MsgTagFilter(false, tf);
				gate.gate_PassingMessages(ProtocolVersion.RRP, readerAddress, msgTf);
			}
			// A looped inventory reports tags later through the event handlers, while a single
			// inventory carries its one reply on the message object, which is pushed out below.
			if (param.isLoop) {
				com.milerio.API.protocol.rrp.MsgTagInventory msg = new com.milerio.API.protocol.rrp.MsgTagInventory((short) 0);
				isSuc = gate.gate_PassingMessages(ProtocolVersion.RRP, readerAddress, msg);
			} else {
				MsgTagInventory_Single msg = new MsgTagInventory_Single();
				isSuc = gate.gate_PassingMessages(ProtocolVersion.RRP, readerAddress, msg);
				// 上传单次盘点的标签数据
				if (isSuc && OnTagDataReceived != null && msg.getReceivedMessage() != null) {
					// Built only when the send succeeded, a handler is set and a reply was parsed;
					// it goes to OnTagDataReceived, not OnTagDataReceivedHandle.
					RxdTagData tagData = new RxdTagData();
					tagData.setAntenna(msg.getReceivedMessage().getAntenna());
					tagData.setEPC(msg.getReceivedMessage().getEPC());
					tagData.setTID(msg.getReceivedMessage().getTID());
					tagData.setRSSI(msg.getReceivedMessage().getRSSI());
					if (OnTagDataReceived != null) {
						OnTagDataReceived.tagDataReceivedHandle(gateName, tagData);
					}
				}
			}
		}

		return isSuc;
	}

	/**
	 * 停止盘点
	 * 
	 * @return
	 */
	public final boolean gate_StopInventory() {
		// For CRP, GXP and RRP a stop goes to address 1 and then address 2, each only if the
		// gate's enable flag is set. The first failed send returns false without trying the other
		// address, and with both flags false nothing is sent and true is returned.
		boolean isSuc = true;

		switch (this.getReaderProtocol()) {
		case LRP:
			if (!gate_ManualInventory(false)) {
				return false;
			}
			break;
		case CRP:
			if (gate.getReader1Enable()) {
				MsgStop m = new MsgStop();
				if (!gate.gate_PassingMessages(ProtocolVersion.CRP, (byte) 1, m)) {
					return false;
				}
			}

			if (gate.getReader2Enable()) {
				MsgStop m = new MsgStop();
				if (!gate.gate_PassingMessages(ProtocolVersion.CRP, (byte) 2, m)) {
					return false;
				}
			}
			break;

		case GXP:
			if (gate.getReader1Enable()) {
				com.milerio.API.protocol.gxp.MsgStop m_GXP = new com.milerio.API.protocol.gxp.MsgStop();
				if (!gate.gate_PassingMessages(ProtocolVersion.GXP, (byte) 1, m_GXP)) {
					return false;
				}
			}

			if (gate.getReader2Enable()) {
				com.milerio.API.protocol.gxp.MsgStop m_GXP = new com.milerio.API.protocol.gxp.MsgStop();
				if (!gate.gate_PassingMessages(ProtocolVersion.GXP, (byte) 2, m_GXP)) {
					return false;
				}
			}
			break;

		case RRP:
			if (gate.getReader1Enable()) {
				com.milerio.API.protocol.rrp.MsgStop m_rrp = new com.milerio.API.protocol.rrp.MsgStop();
				if (!gate.gate_PassingMessages(ProtocolVersion.RRP, (byte) 1, m_rrp)) {
					return false;
				}
			}

			if (gate.getReader2Enable()) {
				com.milerio.API.protocol.rrp.MsgStop m_rrp = new com.milerio.API.protocol.rrp.MsgStop();
				if (!gate.gate_PassingMessages(ProtocolVersion.RRP, (byte) 2, m_rrp)) {
					return false;
				}
			}

			break;
		default:
			break;
		}
		return isSuc;
	}

	/**
	 * 设置盘点模式
	 * 
	 * @param param
	 * @return
	 */
	public final boolean gate_SetInventoryMode(GateInventoryModeParameter param) {
		return gate.gate_SetInventoryMode(param);
	}

	/**
	 * 查询盘点模式
	 * 
	 * @param readerAddress
	 * @return
	 */
	public final GateInventoryModeParameter gate_GetInventoryMode(byte readerAddress) {
		return gate.gate_GetInventoryMode(readerAddress);
	}

	/**
	 * 读写器盘点人数
	 * 
	 * @param param
	 * @return
	 */
	public final boolean gate_SetPeopleCount(Gate_PeopleCountConfigParameter param) {
		return gate.gate_SetPeopleCount(param);
	}

	public final Gate_PeopleCountQueryParameter gate_GetPeopleCount() {
		return gate.gate_GetPeopleCount();
	}

	public final boolean gate_SetBufMode(Gate_BufModeInfo bufMode) {
		return gate.gate_SetBufMode(bufMode);
	}

	public final Gate_BufModeInfo gate_GetBufMode() {
		return gate.gate_GetBufMode();
	}

	/**
	 * 读取器客户端设置
	 * 
	 * @param param
	 * @return
	 */
	public final boolean gate_SetReaderClient(Gate_ReaderClientParameter param) {
		return gate.gate_SetReaderClient(param);
	}

	public final Gate_ReaderClientParameter gate_GetReaderClient() {
		return gate.gate_GetReaderClient();
	}

	/**
	 * 设置GPO
	 * 
	 * @param gpo
	 * @param level
	 * @return
	 */
	public final boolean gate_SetGpo(byte gpo, byte level) {
		return gate.gate_SetGpo(gpo, level);
	}

	/**
	 * 获取GPI状态数据
	 * 
	 * @param gpi
	 * @return
	 */
	public final HashMap<Byte, Byte> gate_GetGpi(byte gpi) {
		return gate.gate_GetGpi(gpi);
	}

	/**
	 * 配置GPI触发参数
	 * 
	 * @param param
	 * @return
	 */
	public final boolean gate_SetGpiTrigger(Gate_GpiTriggerParameter param) {
		return gate.gate_SetGpiTrigger(param);
	}

	public final Gate_GpiTriggerParameter gate_GetGpiTrigger(byte readerAddress) {
		return gate.gate_GetGpiTrigger(readerAddress);
	}

	/**
	 * 设置触发帧
	 * 
	 * @param param
	 * @return
	 */
	public final boolean gate_SetTriggerFrame(TriggerFrameParameter param) {
		boolean isSuc = false;
		Gate_TriggerFrameParameter p = new Gate_TriggerFrameParameter();
		// Stored frame codes depend on protocol and address: CRP uses 1 or 2, LRP 3 or 4, RRP 5 or
		// 6, GXP 7 or 8. Address 2 picks the second code and any other address the first.
		// gate_GetTriggerFrame decodes the same codes.
		switch (param.protocol) {
		case CRP:

			// CRP and GXP keep the fully encoded inventory message bytes as configData, which
			// gate_GetTriggerFrame later parses back.
			ScanTagParameter sp = new ScanTagParameter();
			sp.antenna = (byte) param.scanParam.antenna;
			sp.isLoop = param.scanParam.isLoop;
			sp.tidParameter = param.scanParam.tidParameter;
			sp.userDataParameter = param.scanParam.userDataParameter;
			sp.selectTagParameter = param.scanParam.selectTagParameter;

			MsgTagInventory m = new MsgTagInventory(sp);
			byte pt = 1;
			if (param.address == 2) {
				pt = 2;
			}
			p.protocol = pt;
			p.configData = m.getTransmitterData();

			break;
		case GXP:
			ScanTagParameter sp_GXP = new ScanTagParameter();
			sp_GXP.antenna = param.scanParam.antenna;
			sp_GXP.isLoop = param.scanParam.isLoop;
			sp_GXP.tidParameter = param.scanParam.tidParameter;
			sp_GXP.userDataParameter = param.scanParam.userDataParameter;
			sp_GXP.selectTagParameter = param.scanParam.selectTagParameter;

			com.milerio.API.protocol.gxp.MsgTagInventory m_GXP = new com.milerio.API.protocol.gxp.MsgTagInventory(sp_GXP);
			pt = 7;
			if (param.address == 2) {
				pt = 8;
			}
			p.protocol = pt;
			p.configData = m_GXP.getTransmitterData();

			break;
		case LRP:
			// 将天线号转换为多天线数据
			pt = 3;
			if (param.address == 2) {
				pt = 4;
			}
			p.protocol = pt;

			// LRP stores no frame; instead it rewrites the antenna slots in the work-reader
			// settings, and a null reply skips that step.
			byte[] wrParam = this.gate_GetWorkReader();

			if (wrParam != null) {
				byte[] buff = wrParam;
				byte ant = (byte) param.scanParam.antenna;
				int pi = 0;

				// Each of the four slots for the address gets antenna index i when bit i of the
				// mask is set, otherwise 255. Example: mask 5 (binary 0101) at address 1 writes 0,
				// 255, 2, 255 into bytes 3 to 6; other addresses leave the buffer unchanged but it
				// is still written back.
				if (param.address == 1) {
					pi = 3;
					for (int i = 0; i < 4; i++) {
						if ((ant & 1 << i) > 0) {
							buff[pi] = (byte) i;
						} else {
							buff[pi] = (byte) 255;
						}
						pi++;
					}
				} else if (param.address == 2) {
					pi = 7;
					for (int i = 0; i < 4; i++) {
						if ((ant & 1 << i) > 0) {
							buff[pi] = (byte) i;
						} else {
							buff[pi] = (byte) 255;
						}
						pi++;
					}
				}
				isSuc = this.gate_SetWorkReader(buff);
				if (!isSuc) {
					return false;
				}
			}

			// 配置TID读取参数
			if (param.scanParam.tidParameter != null && param.scanParam.tidParameter[1] > 0) {
				// Only an enabled TID read is sent to the module; with TID off, the module's
				// FastTid setting is left as it was.
				FastTidSaveAndConfig msgc = new FastTidSaveAndConfig(true);
				isSuc = gate.gate_PassingMessages(ProtocolVersion.LRP, param.address, msgc);
				if (!isSuc) {
					return false;
				}
			}
			break;

		case RRP:

			pt = 5;
			if (param.address == 2) {
				pt = 6;
			}
			p.protocol = pt;

			// RRP applies the antenna and EPC/TID settings to the module immediately, each failure
			// returning false, and stores only the bare inventory message as the frame.
			MsgAntennaConfig msga = new MsgAntennaConfig((short) (byte) param.scanParam.antenna, false);
			isSuc = gate.gate_PassingMessages(ProtocolVersion.RRP, param.address, msga);
			if (!isSuc) {
				return false;
			}

			boolean isReadTid = false;
			if (param.scanParam.tidParameter != null && param.scanParam.tidParameter[1] > 0) {
				isReadTid = true;
			}
			MsgEpcTidInventoryConfig msgc = new MsgEpcTidInventoryConfig(isReadTid, false);
			isSuc = gate.gate_PassingMessages(ProtocolVersion.RRP, param.address, msgc);

			if (!isSuc) {
				return false;
			}

			if (param.scanParam.isLoop) {
				com.milerio.API.protocol.rrp.MsgTagInventory msg = new com.milerio.API.protocol.rrp.MsgTagInventory(
						(short) 0);
				p.configData = msg.getTransmitterData();
			} else {
				MsgTagInventory_Single msg = new MsgTagInventory_Single();
				p.configData = msg.getTransmitterData();
			}

			break;
		default:
			break;
		}

		// LRP has no frame to store, so its result is the last step it ran; with a null
		// work-reader reply and no TID request isSuc stays false.
		if (param.protocol != ProtocolVersion.LRP) {
			isSuc = this.gate.gate_SetTriggerFrame(p);
		}

		return isSuc;
	}

	/**
	 * 查询触发帧参数
	 * 
	 * @param protocol
	 * @return
	 */
	public final TriggerFrameParameter gate_GetTriggerFrame(byte protocol) {
		// When the gate returns no frame, this object is returned with its default fields.
		TriggerFrameParameter param = new TriggerFrameParameter();
		Gate_TriggerFrameParameter p = this.gate.gate_GetTriggerFrame(protocol);
		if (p != null) {
			byte[] data;
			switch (p.protocol) {
			case 7:
			case 8:
				param.protocol = ProtocolVersion.GXP;
				param.address = 1;
				if (p.protocol == 8) {
					param.address = 2;
				}

				param.scanParam = new ScanTagParameter();
				// GXP data is configData minus seven leading and two trailing bytes; data[3] is
				// the antenna, data[4] the loop flag, and optional blocks start at index 5.
				// Example: a 20-byte configData yields 11 data bytes.
				data = new byte[p.configData.length - 9];

				System.arraycopy(p.configData, 7, data, 0, data.length);
				param.scanParam.antenna = data[3];
				param.scanParam.isLoop = data[4] == 1;
				if (data.length > 5) {
					int i = 5;

					do {
						// Each optional block starts with a tag byte: 1 is the select filter with
						// a two-byte big-endian length then that many bytes, 2 the two TID bytes,
						// 3 the three user-data bytes; any other tag jumps past the end and stops
						// parsing. Example: 1, 0x00, 0x04 plus four bytes advances i by 7.
						switch (data[i]) {
						case 1:
							param.scanParam.selectTagParameter = new byte[((data[i + 1] & 0xff) << 8) + (data[i + 2] & 0xff)];
							i += 3;
							System.arraycopy(data, i, param.scanParam.selectTagParameter, 0,
									param.scanParam.selectTagParameter.length);
							i += param.scanParam.selectTagParameter.length;
							break;
						case 2:
							param.scanParam.tidParameter = new byte[] { data[i + 1], data[i + 2] };
							i += 3;
							break;
						case 3:
							param.scanParam.userDataParameter = new byte[] { data[i + 1], data[i + 2], data[i + 3] };
							i += 4;
							break;

						default:
							i += data.length;
							break;
						}
					} while (i < data.length);
				}

				break;
			case 1:
			case 2:
				param.protocol = ProtocolVersion.CRP;
				param.address = 1;
				if (p.protocol == 2) {
					param.address = 2;
				}

				param.scanParam = new ScanTagParameter();
				// CRP uses the same block parsing, but with five leading bytes dropped, the
				// antenna at data[0] and loop at data[1], so blocks start at index 2; a 12-byte
				// configData gives 5 data bytes.
				data = new byte[p.configData.length - 7];

				System.arraycopy(p.configData, 5, data, 0, data.length);
				param.scanParam.antenna = data[0];
				param.scanParam.isLoop = data[1] == 1;

				if (data.length > 2) {
					int i = 2;

					do {
						switch (data[i]) {
						case 1:
							param.scanParam.selectTagParameter = new byte[((data[i + 1] & 0xff) << 8) + (data[i + 2] & 0xff)];
							i += 3;
							System.arraycopy(data, i, param.scanParam.selectTagParameter, 0,
									param.scanParam.selectTagParameter.length);
							i += param.scanParam.selectTagParameter.length;
							break;
						case 2:
							param.scanParam.tidParameter = new byte[] { data[i + 1], data[i + 2] };
							i += 3;
							break;
						case 3:
							param.scanParam.userDataParameter = new byte[] { data[i + 1], data[i + 2], data[i + 3] };
							i += 4;
							break;

						default:
							i += data.length;
							break;
						}
					} while (i < data.length);
				}
				break;
			case 3:
			case 4:
				param.protocol = ProtocolVersion.LRP;
				param.address = 1;
				if (p.protocol == 4) {
					param.address = 2;
				}

				param.scanParam = new ScanTagParameter();
				// 转换天线数据
				param.scanParam.antenna = 0;
				// The antenna mask is rebuilt from the work-reader slots written by
				// gate_SetTriggerFrame, and stays 0 if the query returns null.
				byte[] wrParam = this.gate_GetWorkReader();
				if (wrParam != null) {
					byte[] ants = wrParam;

					int i;

					if (param.address == 1) {
						for (i = 3; i <= 6; i++) {
							// A 255 slot is -1 as a signed byte and passes this test, but 1 << -1
							// equals 1 << 31, whose low byte is 0, so it adds nothing. Example:
							// slots 0, 255, 2, 255 give 1 + 0 + 4 + 0 = 5, the mask that produced
							// them.
							if (ants[i] < 4) {
								param.scanParam.antenna += (byte) (1 << ants[i]);
							}
						}
					} else if (param.address == 2) {
						for (i = 7; i <= 10; i++) {
							if (ants[i] < 4) {
								param.scanParam.antenna += (byte) (1 << ants[i]);
							}
						}
					}
				}
				// 获取TID数据
				FastTidQuery msgc = new FastTidQuery();
				// TID state comes from the module's FastTid setting, not from a stored frame, and
				// when open is reported as the fixed pair {0, 6}.
				if (this.gate.gate_PassingMessages(ProtocolVersion.LRP, param.address, msgc)
						&& msgc.getReceivedMessage().getIsOpen()) {
					param.scanParam.tidParameter = new byte[] { 0, 6 };

				}

				Reader_ManualInventory mInventory = new Reader_ManualInventory(true);
				p.configData = mInventory.getTransmitterData();
				break;

			case 5:
			case 6:
				param.protocol = ProtocolVersion.RRP;
				param.address = 1;
				if (p.protocol == 6) {
					param.address = 2;
				}

				param.scanParam = new ScanTagParameter();

				// RRP keeps only the loop flag in the stored frame, found by comparing byte 4 with
				// 0x82; antenna and TID settings are queried from the module and stay at defaults
				// when a query fails.
				param.scanParam.isLoop = p.configData[4] == (byte) 0x82;
				// 获取天线数据
				MsgAntennaQuery msga = new MsgAntennaQuery();
				if (this.gate.gate_PassingMessages(ProtocolVersion.RRP, param.address, msga)) {
					param.scanParam.antenna = (byte) (msga.getReceivedMessage().getAntenna() & 0xff);
				}
				// 获取TID数据
				MsgEpcTidInventoryQuery msgc_s = new MsgEpcTidInventoryQuery();
				if (this.gate.gate_PassingMessages(ProtocolVersion.RRP, param.address, msgc_s)
						&& msgc_s.getReceivedMessage().getIsEnable()) {
					param.scanParam.tidParameter = new byte[] { 0, 6 };

				}
				break;

			default:
				break;
			}
		}

		return param;
	}

	public final byte[] gate_GetTriggerFrameBuff(byte protocol) {
		byte[] buff = null;
		// Returns the stored configData exactly as the gate gives it, or null when no frame is
		// stored for this code.
		Gate_TriggerFrameParameter p = this.gate.gate_GetTriggerFrame(protocol);
		if (p != null) {
			buff = p.configData;
		}

		return buff;
	}

	/**
	 * 设置Eas匹配数据
	 * 
	 * @param param
	 * @return
	 */
	public final boolean gate_SetEasMaskMatch(EasMatchParameter param) {
		return this.gate.gate_SetEasMaskMatch(param);
	}

	public final EasMatchParameter gate_GetEasMaskMatch(byte protocolNum) {
		return this.gate.gate_GetEasMaskMatch(protocolNum);
	}

	// 智能装备接口
	/**
	 * 主机开始盘点
	 * 
	 * @param portNum
	 * @return
	 */
	public final boolean smartContainer_Inventory(short portNum, byte readCount) {
		// Like the other smartContainer calls, this passes its arguments unchanged to the gate and
		// returns the gate's result.
		return gate.smartContainer_Inventory(portNum, readCount);
	}

	/**
	 * 主机脱管
	 * 
	 * @return
	 */
	public final boolean smartContainer_StopInventory() {
		return gate.smartContainer_StopInventory();
	}

	/**
	 * 设置盘点端口
	 * 
	 * @param param
	 * @return
	 */
	public final boolean smartContainer_SetInventoryPorts(InventoryPortsParameter param) {
		return this.gate.smartContainer_SetInventoryPorts(param);
	}

	/**
	 * 获取盘点端口
	 * 
	 * @return
	 */
	public final InventoryPortsParameter smartContainer_GetInventoryPorts() {
		return this.gate.smartContainer_GetInventoryPorts();
	}

	/**
	 * 设置单个GPO点状态
	 * 
	 * @param addr
	 * @param gpo
	 * @param isOpen
	 * @return
	 */
	public final boolean smartContainer_SetLEDGPO(byte addr, byte gpo, boolean isOpen) {
		return this.gate.smartContainer_SetLEDGPO(addr, gpo, isOpen);
	}

	/**
	 * 设置单个端口状态
	 * 
	 * @param eff
	 * @param port
	 * @param lightOrflash
	 * @return
	 */
	public final boolean smartContainer_SetLightOrFlash(byte eff, byte port, byte lightOrflash) {
		return this.gate.smartContainer_SetLightOrFlash(eff, port, lightOrflash);
	}

	/***
	 * 
	 * @param state
	 * @return
	 */
	public final boolean smartContainer_SetLedStatus(byte eff, int state) {
		return this.gate.smartContainer_SetLedStatus(eff, state);
	}

	/*
	 * ! 获取功率列表
	 */
	public final HashMap<Byte, HashMap<Byte, Byte>> gate_GetPowerList() {
		// The map comes straight from the gate; gate_SetPowerList takes the same nested shape.
		return this.gate.getPowerList();
	}

	/**
	 * 设置功率列表
	 * 
	 * @param powerList
	 * @return
	 */
	public final boolean gate_SetPowerList(HashMap<Byte, HashMap<Byte, Byte>> powerList) {
		return this.gate.setPowerList(powerList);
	}

	public boolean Gate_TagAdd(byte[] epc, byte type) {
		return gate.TagAdd(epc, type);
	}

	public boolean Gate_TagDelete(byte[] epc, byte type) {
		return gate.TagDelete(epc, type);
	}

	public boolean Gate_TagUpdate(byte[] epc, byte type, byte password) {
		return gate.TagUpdate(epc, type, password);
	}

	public boolean Gate_TagClean() {
		// Restart runs only after the tag list was cleared successfully, and its result becomes
		// the return value; a failed clean returns false without restarting.
		if (gate.TagClean()) {
			return gate.gate_Ctrb_Restart();
		}
		return false;
	}

	public boolean SetDeviceID(byte[] data) {
		return gate.SetDeviceID(data);
	}

	public byte[] GetDeviceID() {
		return gate.GetDeviceID();
	}

	public String GetHWversion() {
		return gate.GetHWversion();
	}

	public boolean SwitchAngle(byte by) {
		return gate.SwitchAngle(by);
	}

	public boolean SetInOutDirection(byte by) {
		return gate.SetInOutDirection(by);
	}

	public byte GetInOutDirection() {
		return gate.GetInOutDirection();
	}

	public boolean SetLedFlash(byte index, boolean isLedOn) {
		return gate.SetLedFlash(index, isLedOn);
	}

	public boolean SetLightUP(byte index, byte state) {
		return gate.SetLightUP(index, state);
	}

	public boolean SetLedPorts(byte state, byte[] ports) {
		return gate.SetLedPorts(state, ports);
	}

	// 标签接收事件委托
	public TagDataReceivedHandle OnTagDataReceivedHandle;

	/**
	 * Installed on the Reader by connect. This and the adapter classes below only route a Reader
	 * event into the matching private forwarder.
	 */
	class tagReceived implements TagDataReceivedHandle {
		@Override
		public void tagDataReceivedHandle(String gateName, RxdTagData tagData) {
			reader_OnMsgTagDataReceived(gateName, tagData);
		}
	}

	// 触发事件
	public RxdIrTriggerStateHandle OnRxdIrTriggerState;
	public RxdInOutStateHandle OnRxdInOutState;
	public RxdGpiTriggerStateHandle OnRxdGpiTriggerState;
	public GateRxdBuffDataReceivedHandle OnGateBuffTagDataReceived;
	public TriggerRxdDataStateHandle OnTriggerRxdDataState;

	// 供外面读写器扩展用
	public TagDataReceivedHandle OnTagDataReceived;// 电阅读器透传发送数据接收事件

	public class rxdGpiTriggerState implements RxdGpiTriggerStateHandle {

		@Override
		public void rxdGpiTriggerStateHandle(String gateName, Gate_GpiTriggerStateParameter gpiState) {
			gate_OnRxdGpiTriggerState(gateName, gpiState);
		}
	}

	public class rxdInOutState implements RxdInOutStateHandle {

		@Override
		public void rxdInOutStateHandle(String gateName, Gate_InOutStateParameter state) {
			gate_OnRxdInOutState(gateName, state);

		}
	}

	public class rxdIrTriggerState implements RxdIrTriggerStateHandle {

		@Override
		public void rxdIrTriggerStateHandle(String gateName, HashMap<Byte, Boolean> irState) {
			gate_OnRxdIrTriggerState(gateName, irState);
		}
	}

	public class gateBuffTagDataReceived implements GateRxdBuffDataReceivedHandle {

		@Override
		public void gateRxdBuffDataReceivedHandle(String gateName, Gate_RxdBuffData tagData) {
			gate_OnGateBuffTagDataReceived(gateName, tagData);
		}
	}

	public class triggerRxdDataState implements TriggerRxdDataStateHandle {

		@Override
		public void triggerRxdDataStateHandle(String gateName, Gate_TriggerRxdDataStateParameter state) {
			gate_OnTriggerRxdDataState(gateName, state);
		}
	}

	// 内置触发事件
	public CallBackEventHandle OnCallBackReceivedHandle;
	/**
	 * Set by callers and read by the forwarders whenever the Reader raises the matching built-in
	 * trigger event.
	 */
	public IrIndReceivedHandle OnIrIndReceivedHandle;
	public CellTriggerIndReceivedHandle OnCellTriggerIndReceivedHandle;

	public class callBackReceived implements CallBackEventHandle {

		@Override
		public void callBackReceivedHandle(String gateName, Object arg) {
			gate_OnCallBackReceiveHandle(gateName, arg);// 多读写事件处理
		}
	}

	public class irIndReceived implements IrIndReceivedHandle {

		@Override
		public void irIndReceivedHandle(String gateName, int ant, int side) {
			// Narrows ant and side to byte for the forwarder, so values above 127 arrive negative.
			gate_OnIrIndReceivedHandle(gateName, (byte) ant, (byte) side);

		}
	}

	public class cellTriggerIndReceived implements CellTriggerIndReceivedHandle {

		@Override
		public void cellTriggerIndReceivedHandle(String gateName, int ant, List<Integer> w84doorIO,
				List<Integer> w4doorIP) {
			gate_OnCellTriggerIndReceivedHandle(gateName, ant, w84doorIO, w4doorIP);
		}
	}

	/**
	 * 数据发送
	 * 
	 * @param buffer
	 */
	public final void testSendBuffer(byte[] buffer) {
		// Sends the bytes as given through the gate, with no framing added in this method.
		gate.testSendBuffer(buffer);
	}

	/**
	 * 设置载波
	 * 
	 * @param readerNO
	 *            读写器地址
	 * @param ants
	 *            设置功率的天线号数
	 * @param txpower
	 *            功率值
	 * @return 设置结果
	 */
	public final boolean setRFCarrier(byte readerNO, int ants, byte txpower) {
		// Targets one module address; checkSwValue makes the same call before it reads the SW
		// value.
		return gate.SetRFCarrier(readerNO, ants, txpower);
	}

	/**
	 * 获取驻波数据
	 * 
	 * @param readerNO
	 *            读写器地址
	 * @return 驻波数据
	 */
	public final SWRParameter getSWRParameter(byte readerNO) {
		return gate.GetSWRParameter(readerNO);
	}

	/**
	 * 获取频段信息
	 * 
	 * @param readerNO
	 *            读写器地址
	 * @return 频段信息
	 */
	public final FrequencyParameter getFrequency(byte readerNO) {
		return gate.getFrequency(readerNO);
	}

	/**
	 * 设置频段信息
	 * 
	 * @param readerNO
	 *            读写器地址
	 * @param freqParam
	 *            频段参数
	 * @return 设置结果
	 */
	public final boolean setFrequency(byte readerNO, FrequencyParameter freqParam) {
		return gate.setFrequency(readerNO, freqParam);
	}

	/*---
	 *   获取工作内置读写器的启用参数
	*/
	public boolean setReaderEnable() {
		try {
			// Bytes 1 and 2 of the work-reader reply are the enable flags for readers 1 and 2, and
			// only 0x01 counts as enabled. A reply shorter than three bytes throws inside the try
			// and returns false, possibly after reader 1's flag was already updated.
			byte[] bs = this.gate_GetWorkReader();
			if (bs == null) {
				return false;
			}
			this.setReader1Enable(bs[1] == (byte) 0x01);
			this.gate.setReader1Enable(reader1Enable);
			this.setReader2Enable(bs[2] == (byte) 0x01);
			this.gate.setReader2Enable(reader2Enable);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 设置蜂鸣器音量
	 * 
	 * @param volume
	 *            音量值
	 * @return
	 */
	public boolean setAlarmVolume(int volume) {
		return gate.setAlarmVolume(volume);
	}

	/**
	 * 获取天线驻波值
	 * 
	 * @param modue
	 * @param port
	 * @param power
	 * @return
	 */
	public float checkSwValue(byte modue, int port, byte power) {
		// The carrier must be set first; when that fails, 0.0f is returned without reading the
		// gate.
		boolean b = gate.SetRFCarrier(modue, port, power);
		if (b) {
			return gate.getSwValue(modue);
		}

		return 0.0f;
	}

	// 设置MQTT服务器参数
	public boolean SetMqttServerParameter(RemoteServerParameter serverParamter) {
		return gate.SetMqttServerParameter(serverParamter);
	}

}
