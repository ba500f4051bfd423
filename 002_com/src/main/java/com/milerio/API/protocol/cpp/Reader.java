/*
 * Adapts the IReader interface to an RFIDWithUHFUART module. connect stores the module singleton
 * in mReader. The power, inventory, location, stop and close methods all call through that one
 * instance, so connect must succeed before any of them except close. Tag results leave through the
 * public OnTagDataReceived handler, always under the fixed reader name "Reader1". Inventory
 * results are produced by a java.util.Timer that polls the module on its own background thread;
 * callbackTimer holds it from tagInventory until stop or close.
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

public class Reader extends BaseReader implements IReader {
    /**
     * Used only by epcMatch, which passes it to the module's location call.
     */
    private Context mContext;
    /**
     * Stays null until connect runs; every method that uses it, except close, assumes connect has
     * already set it.
     */
    private RFIDWithUHFUART mReader;
    /**
     * At most one inventory timer is live at a time. tagInventory cancels any previous one before
     * creating its own, and stop, close or a failed startInventoryTag cancel and clear it.
     */
    private Timer callbackTimer;

    /**
     * Read on every timer tick and every location callback rather than captured at start, so it
     * can be set or cleared while inventory runs. While it is null, the EPC poll does not drain
     * the module buffer at all.
     */
    public TagDataReceivedHandle OnTagDataReceived;
    /**
     * Sets the decoder, protocol version and notification handler fields inherited from
     * BaseReader; the module itself is not touched until connect.
     */
    public Reader(Context context,String readerName, String portType, String conStr) {
        super(readerName, portType, conStr);
        mContext = context;
        iprocess = new Decode();
        protocolVer = ProtocolVersion.DHP;
        OnMessageNotificationReceived = new MessageNotify();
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
    public boolean connect(boolean clearId) {
        try {
            // An exception from getInstance or init is printed and turned into false instead of
            // reaching the caller; otherwise init's own result is returned.
            mReader = RFIDWithUHFUART.getInstance();
            return mReader.init();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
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
    public boolean setReaderAddress(byte newReaderAddress) {
        return false;
    }

    @Override
    public HashMap<Byte, Byte> getPowerList(int txCount) {
        // The module reports a single power value, returned as a one-entry map under key 1, the
        // only key setPowerList accepts. The cast keeps the low 8 bits, so a power of 30 gives
        // {1=30}.
        int power = mReader.getPower();
        HashMap<Byte, Byte> powers = new HashMap<>();
        powers.put((byte) 1, (byte) power);
        return powers;
    }

    @Override
    public boolean setPowerList(HashMap<Byte, Byte> powerList) {
        // Only a one-entry map keyed by 1 is accepted. An empty map, extra entries or a single
        // entry under another key returns false without touching the module; {1=30} sets power 30
        // and returns the module's result.
        if (powerList.size() != 1) {
            return false;
        } else {
            // keys are Byte, so the lookup key must be a Byte as well
            Byte iPower = powerList.get((byte) 1);
            if (iPower == null) {
                return false;
            }
            return mReader.setPower(iPower.intValue());
        }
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
    public boolean keepAlive(int timeoutCS) {
        return false;
    }

    @Override
    public RfidCapabilityQueryResponse getRfidCapability() {
        return null;
    }

    @Override
    public boolean scanEPC(int Normal_LoopTimeoutCS, boolean isIQuery) {
        return false;
    }

    @Override
    public boolean scanTID(int Normal_LoopTimeoutCS, boolean isIQuery, byte MaxLenght) {
        return false;
    }

    @Override
    public boolean scanUserData(int Normal_LoopTimeoutCS, boolean isIQuery, byte MaxLenght) {
        return false;
    }

    @Override
    public boolean tagInventory(final ScanTagParameter param) {
        // Cancelling the earlier timer first keeps a previous inventory's poller from running
        // alongside the new one.
        if (callbackTimer != null) {
            callbackTimer.cancel();
            callbackTimer = null;
        }

        callbackTimer = new Timer();
        // A TID request never calls startInventoryTag. The timer performs a direct read on every
        // tick, and the method reports true without checking whether the module answers.
        if (param.tidParameter != null) {
            // Element 1 is taken as the read length, so tidParameter must have at least two
            // elements; the value is fixed for the life of this timer.
            final int tidLen = param.tidParameter[1];
            // Delay 0 and period 1 run the task at once and then with one millisecond between
            // runs, fixed-delay, on the timer's single thread. A slow read therefore pushes later
            // ticks back rather than overlapping them.
            callbackTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A null or empty result is skipped. A non-empty one is converted from hex to
                    // bytes and delivered with only the TID set.
                    String data = mReader.readData("00000000", 2, 0, tidLen);
                    if (OnTagDataReceived != null && !TextUtils.isEmpty(data)) {
                        RxdTagData rxdTagData = new RxdTagData();
                        rxdTagData.setTID(Util.convertHexStringToByteArray(data));
                        OnTagDataReceived.tagDataReceivedHandle("Reader1", rxdTagData);
                    }
                }
            }, 0, 1);
            return true;
        }

        // The polling task is scheduled before inventory starts so that buffered tags are drained
        // from the first tick. It is cancelled if startInventoryTag returns false.
        callbackTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (OnTagDataReceived != null) {
                    // Each tick takes at most one tag from the module's buffer, so at a 1 ms
                    // period about a thousand tags per second at most are forwarded. A null result
                    // means nothing is buffered and the tick does nothing.
                    UHFTAGInfo uhftagInfo = mReader.readTagFromBuffer();
                    if (uhftagInfo != null) {
                        String epc = uhftagInfo.getEPC();
                        String ant = uhftagInfo.getAnt();
                        String tid = uhftagInfo.getTid();
                        String rssi = uhftagInfo.getRssi();
                        RxdTagData rxdTagData = new RxdTagData();
                        // Double.valueOf and Byte.valueOf throw on non-numeric text. Such a tag is
                        // skipped so that the Timer thread keeps polling.
                        try {
                            // For example, an RSSI of "-55.30" becomes -55.3 and an antenna of "1"
                            // becomes byte 1. An antenna above 127 also throws
                            // NumberFormatException, because Byte.valueOf rejects values out of
                            // range.
                            rxdTagData.setRSSI(Double.valueOf(rssi));
                            rxdTagData.setEPC(Util.convertHexStringToByteArray(epc));
                            rxdTagData.setAntenna(Byte.valueOf(ant));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        rxdTagData.setTID(Util.convertHexStringToByteArray(tid));
                        OnTagDataReceived.tagDataReceivedHandle("Reader1", rxdTagData);
                    }
                }
            }
        }, 0, 1);
        boolean inventoryStart = mReader.startInventoryTag();
        if (!inventoryStart) {
            callbackTimer.cancel();
            callbackTimer = null;
        }
        return inventoryStart;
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
    public boolean epcMatch(final byte[] epc) {
        // The EPC bytes become a hex string for the module's location search. Each reading comes
        // back through the callback as an RxdTagData with the location value in its RSSI field and
        // its EPC set from the same epc array passed in.
        String epcStr = Util.convertByteArrayToHexString(epc);
        boolean result = mReader.startLocation(mContext, epcStr, 1, 32, new IUHFLocationCallback() {
            @Override
            public void getLocationValue(int value) {
                RxdTagData rxdTagData = new RxdTagData();
                // The int reading widens to double, so a value of 42 is reported as RSSI 42.0.
                rxdTagData.setRSSI(Double.valueOf(value));
                rxdTagData.setEPC(epc);
                if (OnTagDataReceived != null) {
                    OnTagDataReceived.tagDataReceivedHandle("Reader1", rxdTagData);
                }
            }
        });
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

    /**
     * Always returns true. Location and inventory are stopped and the polling timer is cancelled;
     * when no timer exists, that step is skipped.
     */
    @Override
    public boolean stop() {
        // Both module stops run unconditionally, so one call ends whichever of inventory or
        // location is active; mReader must already be set by connect.
        mReader.stopLocation();
        mReader.stopInventory();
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
    public boolean setGpoLevel(HashMap<Byte, Byte> GpoLevelList) {
        return false;
    }

    @Override
    public boolean SetGpiTrigger(Gate_GpiTriggerParameter gpiTriggerParameter) {
        return false;
    }

    @Override
    public RxdTagData readTag(ReadTagParameter param) {
        return null;
    }

    @Override
    public boolean firmwareUpgrade(Gate_CtrbUpdataAppPackage gCUAP) {
        return false;
    }

    @Override
    public boolean basebandUpgrade(Gate_CtrbUpdataAppPackage gCUAP) {
        return false;
    }

    @Override
    public boolean SwitchModuleGroup(byte grp) {
        return false;
    }

    @Override
    public byte getGroup() {
        return 0;
    }

    @Override
    public boolean FastTidConfig(boolean OpenOrClose) {
        return false;
    }

    @Override
    public boolean FastTidQuery() {
        return false;
    }

    @Override
    public boolean AntDetectorSet(byte Sensitivity) {
        return false;
    }

    @Override
    public byte AntDetectorGet() {
        return 0;
    }

    @Override
    public boolean TempPowerSet(byte Power) {
        return false;
    }

    @Override
    public boolean IdentifySet(byte[] Identify) {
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
    public byte IrPortReturnLossGet(int Port) {
        return 0;
    }

    @Override
    public byte[] Read6BTag(Scan6BTagParameter param) {
        return new byte[0];
    }

    @Override
    public boolean Write6BTag(Scan6BTagParameter param) {
        return false;
    }

    @Override
    public byte[] Lock6BTag(Scan6BTagParameter param) {
        return new byte[0];
    }

    @Override
    public byte[] QueryLock6BTag(Scan6BTagParameter param) {
        return new byte[0];
    }

    @Override
    public boolean SetRFCarrier(int ant, byte startOrStop) {
        return false;
    }

    @Override
    public SWRParameter GetSWRParameter() {
        return null;
    }

    @Override
    public boolean BuzzerControl(boolean enable, boolean SingleOrContinious) {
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
        // The timer is cancelled before the module is stopped and freed, so no later tick calls
        // into a freed module; cancel does not interrupt a tick that is already running. Unlike
        // stop, this method checks mReader for null, so closing before connect is allowed.
        if (callbackTimer != null) {
            callbackTimer.cancel();
            callbackTimer = null;
        }
        if (mReader != null) {
            mReader.stopInventory();
            mReader.free();
        }
    }

    /**
     * Installed by the constructor as the inherited notification handler; it passes each
     * notification and the reader that raised it to reader_OnMessageNotificationReceived.
     */
    public class MessageNotify implements MessageNotificationReceivedHandle {
        @Override
        public void messageNotificationReceivedHandle(BaseReader reader, IMessageNotification msg) {
            reader_OnMessageNotificationReceived(reader, msg);
        }
    }


    private void reader_OnMessageNotificationReceived(BaseReader reader, IMessageNotification msg) {
        if (msg instanceof MsgRxdTagData) {

        }
    }


}
