/*
 * Adapts the IReader interface to an RFIDWithUHFUART module. connect obtains the module and
 * initialises it, power is read and set through a map with one entry, and inventory and location
 * results reach the OnTagDataReceived callback as RxdTagData. Inventory runs on a java.util.Timer
 * that polls the module about every millisecond on the timer's own thread, so the callback fires
 * off the caller's thread. stop and close cancel that timer, close also frees the module, and
 * connect must come before any method that reaches mReader.
 */
package com.milerio.API.protocol.cpp;

import android.content.Context;
import android.text.TextUtils;

import com.milerio.API.BaudRate;
import com.milerio.API.IPort;
import com.milerio.API.IReader;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.Util;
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
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RfidCapabilityQueryResponse;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.entityclass.Scan6BTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;
import com.milerio.API.protocol.crp.Decode;
import com.milerio.API.protocol.gxp.MsgRxdTagData;
import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.interfaces.IUHFLocationCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * IReader on top of the mReader UART module.
 */
public class Reader extends BaseReader implements IReader {
    /**
     * Kept only so that epcMatch can pass it to startLocation.
     */
    private Context mContext;
    /**
     * The single polling timer. tagInventory replaces it, and stop, close or a failed inventory
     * start cancel it and set it back to null.
     */
    private Timer callbackTimer;

    /**
     * Installs the Decode parser, the DHP protocol version and the forwarding notification
     * handler.
     */
    public Reader(Context pContext, String readerName, String port, String conStr) {
        // BaseReader receives the name, port and connection string; the fields set below are
        // inherited from it.
        super(readerName, port, conStr);
        this.mContext = pContext;
        iprocess = new Decode();
        protocolVer = ProtocolVersion.DHP;
        OnMessageNotificationReceived = new MessageNotify();

    }

    /**
     * Forwards each notification to reader_OnMessageNotificationReceived.
     */
    public class MessageNotify implements MessageNotificationReceivedHandle {

        @Override
        public void messageNotificationReceivedHandle(BaseReader reader, IMessageNotification msg) {
            // Calls the enclosing Reader's private handler and passes on the reader that raised
            // the notification.
            reader_OnMessageNotificationReceived(reader, msg);
        }
    }

    /**
     * Null until connect() runs. The power, inventory, location and stop methods dereference it.
     */
    private RFIDWithUHFUART mReader;

    /**
     * 异步模式下接收每个标签的回调函数
     */
    public TagDataReceivedHandle OnTagDataReceived;

    private void reader_OnMessageNotificationReceived(BaseReader sender, IMessageNotification e) {
        if (e instanceof MsgRxdTagData) {
        }
    }

    @Override
    public String getReaderName() {
        return null;
    }

    @Override
    public void setReaderName(String value) {

    }

    @Override
    public IPort getCommPort() {
        return null;
    }

    @Override
    public void setCommPort(IPort value) {

    }

    @Override
    public ProtocolVersion getProtocolVer() {
        return null;
    }

    @Override
    public void setProtocolVer(ProtocolVersion value) {

    }


    @Override
    public boolean connect(boolean isServer) {
        try {
            // Returns the module's init result; any exception gives false.
            mReader = RFIDWithUHFUART.getInstance();
            // mReader is assigned before init runs, so it stays set even when init returns false
            // or throws.
            return mReader.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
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
        // A single power value is stored under key 1 and narrowed to byte, so values above 127
        // wrap.
        int power = mReader.getPower();
        // A new map is built on each call, so a caller may change the map it gets back.
        HashMap<Byte, Byte> powers = new HashMap<>();
        powers.put((byte) 1, (byte) power);
        return powers;
    }

    @Override
    public boolean setPowerList(HashMap<Byte, Byte> powerList) {
        // Exactly one entry, keyed 1, is accepted: {1:30} sets 30, while {2:30} or two entries
        // return false.
        if (powerList.size() != 1)
            return false;
        // A key 1 that maps to null is rejected in the same way as a missing key.
        Byte iPower = powerList.get((byte) 1);
        if (iPower == null)
            return false;
        // The Byte is widened back to int, so a stored negative byte reaches setPower as a
        // negative value.
        return mReader.setPower(iPower.intValue());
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

    @Override
    public boolean tagInventory(ScanTagParameter param) {
        // Any earlier timer is cancelled so that only one polling task runs at a time.
        if (callbackTimer != null) {
            // Timer.cancel lets a task that is already running finish but stops any further runs,
            // and the old timer thread then ends.
            callbackTimer.cancel();
            callbackTimer = null;
        }
        // Each Timer starts its own background thread, which runs the polling task.
        callbackTimer = new Timer();
        // TID mode calls readData every 1 ms without starting an inventory, and returns true at
        // once. Empty results are skipped.
        if (param.tidParameter != null) {
            // Delay 0 and period 1 run the task at once and then about every millisecond. schedule
            // is fixed-delay, so a late run does not cause catch-up runs.
            callbackTimer.schedule(new TimerTask() {

                // Runs on the Timer thread, not on the thread that called tagInventory.
                @Override
                public void run() {
                    String data = mReader.readData("00000000", 2, 0, 4);
                    // TextUtils.isEmpty treats null and "" alike, so a failed read is skipped in
                    // the same way as a missing tag.
                    if (OnTagDataReceived != null && !TextUtils.isEmpty(data)) {
                        RxdTagData rxdTagData = new RxdTagData();
                        rxdTagData.setTID(Util.convertHexStringToByteArray(data));
                        // Every tag is reported under the fixed reader name "Reader1".
                        OnTagDataReceived.tagDataReceivedHandle("Reader1", rxdTagData);
                    }
                }
            }, 0, 1);
            return true;
        } else {
            // EPC mode takes at most one buffered tag per 1 ms tick. The result is whatever
            // startInventoryTag returns.
            callbackTimer.schedule(new TimerTask() {

                // Also runs on the Timer thread, once per tick.
                @Override
                public void run() {
                    // With no callback set, nothing is taken from the buffer on that tick.
                    if (OnTagDataReceived != null) {
                        // A null result is skipped, and the next tick tries again.
                        UHFTAGInfo uhftagInfo = mReader.readTagFromBuffer();
                        if (uhftagInfo != null) {
                            String epc = uhftagInfo.getEPC();
                            String ant = uhftagInfo.getAnt();
                            String tid = uhftagInfo.getTid();
                            String rssi = uhftagInfo.getRssi();
                            RxdTagData rxdTagData = new RxdTagData();
                            // Double.valueOf and Byte.valueOf throw on non-numeric text. Such a
                            // tag is skipped so that the Timer thread keeps polling.
                            try {
                                // The RSSI text is parsed as a double, so "-65.30" gives -65.3;
                                // the antenna must parse as a byte, so "1" gives 1.
                                rxdTagData.setRSSI(Double.valueOf(rssi));
                                rxdTagData.setEPC(Util.convertHexStringToByteArray(epc));
                                rxdTagData.setAntenna(Byte.valueOf(ant));
                            } catch (NumberFormatException e) {
                                return;
                            }
                            // Set outside the try: a null TID becomes an empty array, which is
                            // what Util.convertHexStringToByteArray returns for null.
                            rxdTagData.setTID(Util.convertHexStringToByteArray(tid));
                            OnTagDataReceived.tagDataReceivedHandle("Reader1", rxdTagData);
                        }
                    }
                }
            }, 0, 1);
            // Inventory starts only after the polling task is scheduled, so the first buffered
            // tags can already be picked up.
            boolean inventoryStart = mReader.startInventoryTag();
            if (!inventoryStart) {
                // On a failed start the timer is torn down, so no poller keeps running behind a
                // false result.
                callbackTimer.cancel();
                callbackTimer = null;
            }
            return inventoryStart;
        }
    }

    @Override
    public boolean tagInventory6B(ScanTagParameter param) {
        return false;
    }

    @Override
    public boolean writeTag(WriteTagParameter param) {
        return false;
    }

    @Override
    public boolean epcMatch(byte[] epc) {
        // The EPC becomes uppercase hex with no separators, so {0x30, 0x08} gives "3008"; a null
        // epc gives an empty string.
        String epcStr = Util.convertByteArrayToHexString(epc);
        // Each location value is reported as RSSI, with the queried EPC attached.
        boolean result = mReader.startLocation(mContext, epcStr, 1, 32, new IUHFLocationCallback() {

            @Override
            public void getLocationValue(int vauleResult) {
                // A new RxdTagData is made for each value, but every report shares the same epc
                // array, so a caller that changes it changes later reports too.
                RxdTagData rxdTagData = new RxdTagData();
                // The int value is widened to a double RSSI, so 57 gives 57.0.
                rxdTagData.setRSSI(Double.valueOf(vauleResult));
                rxdTagData.setEPC(epc);
                // The field is read again for each value, so a callback set after epcMatch still
                // receives the later values.
                if (OnTagDataReceived != null)
                    OnTagDataReceived.tagDataReceivedHandle("Reader1", rxdTagData);
            }
        });
        // Only the start result is returned; values keep arriving through the callback until stop
        // calls stopLocation.
        return result;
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
        // Stops location and inventory and cancels the polling timer; a later tagInventory creates a new one.
        mReader.stopLocation();
        mReader.stopInventory();
        if (callbackTimer != null) {
            callbackTimer.cancel();
            callbackTimer = null;
        }
        // true is returned whatever the module calls reported, while an exception from them
        // propagates instead.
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
        return null;
    }

    @Override
    public boolean firmwareUpgrade(Gate_CtrbUpdataAppPackage package_Renamed) {
        return false;
    }

    @Override
    public boolean basebandUpgrade(Gate_CtrbUpdataAppPackage package_Renamed) {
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

    @Override
    public void setInventoryParam(InventoryParam value) {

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
    public void close() throws IOException {
        // The timer is cancelled before free, so no new polling run starts against the freed
        // module.
        if (callbackTimer != null) {
            callbackTimer.cancel();
            callbackTimer = null;
        }
        // mReader is null when connect never ran, and then only the timer is cleaned up.
        if (mReader != null) {
            mReader.free();
        }
    }
}
