/*
 * Adapts the generic IReader interface to a PRP-protocol device on top of BaseReader, and most
 * interface operations here simply return false, null, 0 or an empty value. The constructor
 * installs a Decode instance and a MessageNotify callback. connect opens the port and then sends
 * an RF reset message. Inventory runs as a Timer that sends a MsgTagInventory every 500 ms without
 * waiting for a reply, and the results arrive through MessageNotify, which hands each tag to
 * OnTagDataReceived. stop cancels that timer, and disconnect calls stop before closing the base
 * connection, while writeTag and readTag send reply-expecting messages and read the result from
 * the message object after send returns.
 */
package com.milerio.API.protocol.prp;

import com.milerio.API.BaudRate;
import com.milerio.API.IPort;
import com.milerio.API.IReader;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.core.BaseReader;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.MessageNotificationReceivedHandle;
import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.InventoryParam;
import com.milerio.API.entityclass.IpParameter;
import com.milerio.API.entityclass.KillTagParameter;
import com.milerio.API.entityclass.LockTagParameter;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RfidCapabilityQueryResponse;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.entityclass.Scan6BTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Reader extends BaseReader implements IReader {

	private String mReaderName;
	/**
	 * Public callback invoked once per tag in each inventory notification; while it is null,
	 * received tags are not passed on anywhere.
	 */
	public TagDataReceivedHandle OnTagDataReceived;

	@Override
	public String getReaderName() {
		return mReaderName;
	}

	@Override
	public void setReaderName(String value) {
		mReaderName = value;
	}

	@Override
	public IPort getCommPort() {
		return null;
	}

	@Override
	public void setCommPort(IPort value) {
		super.setCommPort(value);
	}

	@Override
	public ProtocolVersion getProtocolVer() {
		return protocolVer;
	}

	@Override
	public void setProtocolVer(ProtocolVersion value) {
		protocolVer = value;
	}

	/**
	 * The name is kept both in BaseReader and in mReaderName, and protocolVer starts as PRP so
	 * getProtocolVer reports it until setProtocolVer replaces it.
	 */
	public Reader(String readerName, String portType, String conStr) {
		super(readerName, portType, conStr);
		mReaderName = readerName;
		// 指定读写器所用的解码类
		iprocess = new Decode();
		// 指定回调函数
		this.OnMessageNotificationReceived = new MessageNotify();
		// 指定自己的协议类型
		protocolVer = ProtocolVersion.PRP;

	}

	@Override
	public boolean connect(boolean isServer) {
		try {
			// The second argument is passed through to BaseReader. A RuntimeException from opening
			// is swallowed, so the reset below is still attempted and the return value comes from
			// getIsConnected instead.
			super.connect(isServer, 1);
		} catch (RuntimeException e) {
		}

		// 复位射频
		RFControll rfControll = new RFControll((byte) 2);
		// Marked to expect a reply so getConfigResult reflects the device's answer; the reset
		// outcome is only printed and has no effect on what connect returns.
		rfControll.setIsReturn(true);
		if (send(rfControll)) {
			if (rfControll.getConfigResult()) {
				System.out.println("复位射频成功...");
			} else {
				System.out.println("复位射频失败...");
			}
		}
		// The connection state alone decides the result, whether or not the RF reset succeeded.
		return super.getIsConnected();
	}

	@Override
	public boolean resetReader() {
		return false;
	}

	@Override
	public IpParameter getIpParameter() {
		return null;
	}

	@Override
	public boolean setIpParameter(IpParameter ipParam) {
		return false;
	}

	@Override
	public BaudRate getComParameter() {
		return null;
	}

	@Override
	public boolean setComParameter(BaudRate baudRate) {
		return false;
	}

	@Override
	public boolean setReaderAddress(byte address) {
		return false;
	}

	@Override
	public HashMap<Byte, Byte> getPowerList(int portNum) {
		return new HashMap<Byte, Byte>();
	}

	@Override
	public boolean setPowerList(HashMap<Byte, Byte> powerList) {
		return false;
	}

	@Override
	public FrequencyParameter getFrequency() {
		return null;
	}

	@Override
	public boolean setFrequency(FrequencyParameter freqParam) {
		return false;
	}

	@Override
	public boolean keepAlive(int msgSerialNumber) {
		return false;
	}

	/**
	 * Inner class so the handler can reach this reader's OnTagDataReceived field; the constructor
	 * installs it as OnMessageNotificationReceived.
	 */
	public class MessageNotify implements MessageNotificationReceivedHandle {

		@Override
		public void messageNotificationReceivedHandle(BaseReader reader, IMessageNotification msg) {
			reader_OnMessageNotificationReceived(reader, msg);
		}
	}

	/**
	 * Only MsgTagInventory notifications are handled and all other message types are ignored;
	 * OnTagDataReceived is re-read for every tag, so clearing it mid-loop stops delivery of the
	 * remaining tags.
	 */
	private void reader_OnMessageNotificationReceived(BaseReader reader, IMessageNotification msg) {
		if (msg instanceof MsgTagInventory) {
			System.out.println("收到高频标签回调...");
			List<RxdTagData> tagDatas = ((MsgTagInventory) msg).getTagDatas();
			for (int i = 0; i < tagDatas.size(); i++) {
				if (OnTagDataReceived != null) {
					// The name comes from the reader passed with the notification, not from
					// mReaderName.
					OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagDatas.get(i));
				}
			}
		}
	}

	@Override
	public RfidCapabilityQueryResponse getRfidCapability() {
		return null;
	}

	@Override
	public boolean scanEPC(int antenna, boolean isLoop) {
		return false;
	}

	@Override
	public boolean scanTID(int antenna, boolean isLoop, byte maxLenght) {
		return false;
	}

	@Override
	public boolean scanUserData(int antenna, boolean isLoop, byte maxLenght) {
		return false;
	}

	/**
	 * The running inventory poller, or null when no inventory is active; shared by tagInventory,
	 * stop and disconnect.
	 */
	private Timer callbackTimer;

	@Override
	public boolean tagInventory(ScanTagParameter param) {
		// An earlier timer is cancelled first so repeated calls replace the poller instead of
		// adding a second one sending in parallel.
		if (callbackTimer != null) {
			callbackTimer.cancel();
			callbackTimer = null;
		}

		callbackTimer = new Timer();
		// Fires at once and then every 500 ms on the Timer's own thread; schedule uses fixed-delay
		// timing, so a late run pushes later runs back rather than bunching them up, and the 50 ms
		// sleep holds that thread after each send.
		callbackTimer.schedule(new TimerTask() {
			@Override
			public void run() {

				MsgTagInventory msgTagInventory = new MsgTagInventory(param);
				// No reply is awaited here; tags come back through the MessageNotify callback.
				msgTagInventory.setIsReturn(false);
				send(msgTagInventory);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}, 0, 500);

		// True only means the timer was scheduled, before any frame has been sent or answered.
		return true;
	}

	@Override
	public boolean tagInventory6B(ScanTagParameter param) {
		return false;
	}

	@Override
	public boolean writeTag(WriteTagParameter param) {
		// Memory banks other than UserMemory and EAS skip both branches and return false.
		boolean sendRes = false;
		// 写用户区
		if (param.memoryBank == MemoryBank.UserMemory) {

			WriteUserData writeUserData = new WriteUserData(param.antenna, param.selectTagParameter,
					param.writeData);
			writeUserData.setIsReturn(true);

			// Success needs both a successful send and a reply whose status byte reports success,
			// as decided by WriteUserData.getStatusCode.
			sendRes = send(writeUserData) && writeUserData.getStatusCode() == MsgStatusCode.Success;

		} else if (param.memoryBank == MemoryBank.EAS) {
			// 写EAS
			byte[] uidBuff = param.selectTagParameter;// 标签UID
			// An EAS write needs exactly one byte of writeData and a non-null UID in
			// selectTagParameter.
			if ((param.writeData.length != 1) || (uidBuff == null)) {
				sendRes = false;
			} else {
				// Value 1 keeps the alarm header and 0 switches to the clear header; any other
				// value fails. An 8-byte UID gives an 11-byte payload: 3 header bytes followed by
				// the UID.
				if ((param.writeData[0] == 1) || (param.writeData[0] == 0)) {
					// eas报警指令
					byte[] header = new byte[] { 0x22, (byte) 0xA2, (byte) 0x04 };
					// eas清除指令
					if (param.writeData[0] == 0) {
						header = new byte[] { 0x22, (byte) 0xA3, (byte) 0x04 };
					}
					byte[] uid = uidBuff;
					byte[] result = new byte[header.length + uid.length];
					System.arraycopy(header, 0, result, 0, header.length);
					System.arraycopy(uid, 0, result, header.length, uid.length);

					// PassMessage carries these raw bytes; the result here reflects only what send
					// returns, with no check of the reply's status.
					PassMessage passMessage = new PassMessage(result);
					passMessage.setIsReturn(true);
					sendRes = send(passMessage);
				} else {
					sendRes = false;
				}
			}
		}

		return sendRes;
	}

	@Override
	public boolean epcMatch(byte[] epc) {
		return false;
	}

	@Override
	public boolean lockTag(LockTagParameter param) {
		return false;
	}

	@Override
	public boolean killTag(KillTagParameter param) {
		return false;
	}

	@Override
	public boolean setEpcBasebandParameter(HashMap<EpcBasebandParam, Byte> paramList) {
		return false;
	}

	@Override
	public HashMap<EpcBasebandParam, Byte> getEpcBasebandParameter() {
		return null;
	}

	@Override
	public boolean stop() {
		// With no timer running this just returns true, so calling it repeatedly is harmless.
		if (callbackTimer != null) {
			callbackTimer.cancel();
			callbackTimer = null;
		}

		return true;
	}

	@Override
	public HashMap<Byte, Byte> getGpiLevel() {
		return null;
	}

	@Override
	public boolean setGpoLevel(HashMap<Byte, Byte> gpoLevel) {
		return false;
	}

	@Override
	public boolean SetGpiTrigger(Gate_GpiTriggerParameter param) {
		return false;
	}

	@Override
	public RxdTagData readTag(ReadTagParameter param) {

		boolean sendRes = false;

		// The TID read sends ReadUID without using selectTagParameter and stores the returned UID
		// in the TID field.
		if (param.memoryBank == MemoryBank.TIDMemory) {
			// 读TID
			ReadUID readUID = new ReadUID();
			readUID.setIsReturn(true);
			sendRes = send(readUID);
			if (sendRes) {
				RxdTagData rxdTagData = new RxdTagData();
				rxdTagData.setTID(readUID.getUID());
				return rxdTagData;
			}
		} else if (param.memoryBank == MemoryBank.UserMemory) {
			// 读用户区
			if (param.selectTagParameter == null) {
				// Without a UID no request is sent and the caller gets null.
				return null;
			}

			ReadUserDatas readUserDatas = new ReadUserDatas(param.selectTagParameter);
			readUserDatas.setIsReturn(true);
			sendRes = send(readUserDatas);

			if (sendRes) {
				RxdTagData rxdTagData = new RxdTagData();

				rxdTagData.setUserData(readUserDatas.getUserData());

				return rxdTagData;
			}
		}

		// Reached when send fails or when the memory bank is neither TIDMemory nor UserMemory.
		return null;
	}

	@Override
	public void disconnect() {
		// The polling timer is stopped first so it does not keep calling send after the base
		// connection is closed.
		stop();
		super.disconnect();
	}

	@Override
	public void close() throws IOException {
		// Routing close through disconnect means try-with-resources also stops a running
		// inventory.
		disconnect();
	}

	@Override
	public boolean firmwareUpgrade(Gate_CtrbUpdataAppPackage upgradePackage) {
		return false;
	}

	@Override
	public boolean basebandUpgrade(Gate_CtrbUpdataAppPackage upgradePackage) {
		return false;
	}

	@Override
	public boolean startScanBarcode() {
		return false;
	}

	@Override
	public boolean stopScanBarcode() {
		return false;
	}

	@Override
	public boolean SwitchModuleGroup(byte group) {
		return false;
	}
	
	
	@Override
	public byte getGroup() {
		return 0;
	}

	@Override
	public boolean FastTidConfig(boolean isopen) {
		return false;
	}

	@Override
	public void setInventoryParam(InventoryParam value) {
		
	}

	@Override
	public boolean FastTidQuery() {
		return false;
	}

	@Override
	public boolean AntDetectorSet(byte sensitive) {
		return false;
	}

	@Override
	public byte AntDetectorGet() {
		return 0;
	}

	@Override
	public boolean TempPowerSet(byte power) {
		return false;
	}

	@Override
	public boolean IdentifySet(byte[] identifer) {
		return false;
	}

	@Override
	public byte[] IdentifyGet() {
		return new byte[0];
	}

	@Override
	public String FirmwareVersionQuery() {
		return "";
	}

	@Override
	public byte IrPortReturnLossGet(int port) {
		return 0;
	}

	@Override
	public byte[] Read6BTag(Scan6BTagParameter parameter) {
		return new byte[0];
	}

	@Override
	public boolean Write6BTag(Scan6BTagParameter parameter) {
		return false;
	}

	@Override
	public byte[] Lock6BTag(Scan6BTagParameter parameter) {
		return new byte[0];
	}

	@Override
	public byte[] QueryLock6BTag(Scan6BTagParameter parameter) {
		return new byte[0];
	}

	@Override
	public boolean SetRFCarrier(int ant, byte freq) {
		return false;
	}

	@Override
	public SWRParameter GetSWRParameter() {
		return null;
	}

	@Override
	public boolean BuzzerControl(boolean ring, boolean loop) {
		return false;
	}

}
