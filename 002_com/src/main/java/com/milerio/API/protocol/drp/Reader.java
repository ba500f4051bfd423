/*
 * Adapts the shared BaseReader connection machinery to the DRP protocol. The constructor installs
 * a Decode instance as the frame processor and a MessageNotify as the notification handler, so
 * notifications raised by the base arrive in reader_OnMessageNotificationReceived. That method
 * turns each TagMsg into an RxdTagData carrying the TID and hands it to the public
 * OnTagDataReceived callback. readTag is the request path: it sends a ReadTag through the base
 * send and wraps the returned user data. connect and close open and end the link through the base
 * class.
 */
package com.milerio.API.protocol.drp;

import com.milerio.API.BaudRate;
import com.milerio.API.IPort;
import com.milerio.API.IReader;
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
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RfidCapabilityQueryResponse;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.entityclass.Scan6BTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;

public class Reader extends BaseReader implements IReader {
    /**
     * Starts as the name given to the constructor and can be changed through setReaderName. That
     * name also goes to the base class, and the tag callback reports that base readerName, not this field.
     */
    private String mReaderName;

    /**
     * Fills the two base-class hooks: iprocess gets a Decode instance and
     * OnMessageNotificationReceived gets a MessageNotify, whose handler calls back into this
     * instance, so notifications the base raises reach this class.
     */
    public Reader(String readerName, String portType, String conStr) {
        super(readerName, portType, conStr);
        mReaderName = readerName;
        iprocess = new Decode();
        OnMessageNotificationReceived = new MessageNotify();
        // Every instance starts as DRP; setProtocolVer can replace it later.
        protocolVer = ProtocolVersion.DRP;
    }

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
        return this.protocolVer;
    }

    /**
     * Replaces the DRP value set by the constructor; the field itself lives in the base class.
     */
    @Override
    public void setProtocolVer(ProtocolVersion value) {
        this.protocolVer = value;
    }

    @Override
    public boolean connect(boolean isServer) {
        try{
            // A RuntimeException from the base connect is caught and dropped, so a failed attempt
            // shows up only as false from getIsConnected rather than as an exception; no other
            // exception type is caught here.
            super.connect(isServer,1);
        }catch(RuntimeException runex){}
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
        return new HashMap<>();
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
        return false;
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
        // Cancelling and clearing callbackTimer means a repeated stop finds null and does nothing;
        // the method returns true whether or not a timer was running.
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

    private Timer callbackTimer;

    @Override
    public RxdTagData readTag(ReadTagParameter param) {
        // Builds a fresh ReadTag on each call and marks it to expect a reply before handing it to
        // the base send.
        ReadTag readTag = new ReadTag(0, 4);
        readTag.setIsReturn(true);

        // A false from send yields null; on true the result carries only the user data read back
        // from the same ReadTag object, with every other RxdTagData field left at its default.
        if (this.send(readTag)) {
            RxdTagData rxdTagData = new RxdTagData();
            rxdTagData.setUserData(readTag.getUserData());
            return rxdTagData;
        } else {
            return null;
        }
    }

    @Override
    public boolean firmwareUpgrade(Gate_CtrbUpdataAppPackage updatePackage) {
        return false;
    }

    @Override
    public boolean basebandUpgrade(Gate_CtrbUpdataAppPackage updatePackage) {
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
    ////////////////////回调处理/////////////////////////////////////////////////////////////////////////////////////////////////////////
    public class MessageNotify implements MessageNotificationReceivedHandle {
        /**
         * The base passes each notification here together with the reader that raised it, and this
         * handler forwards both to the enclosing Reader.
         */
        @Override
        public void messageNotificationReceivedHandle(BaseReader reader, IMessageNotification msg) {
            reader_OnMessageNotificationReceived(reader, msg);
        }
    }

    private void reader_OnMessageNotificationReceived(BaseReader reader, IMessageNotification msg) {
        // Only TagMsg notifications are handled; any other kind is ignored without output.
        if (msg instanceof TagMsg) {
            System.out.println("收到高频标签回调...");
            // With no handler assigned, the tag is dropped after the console line. The TID may be
            // null when TagMsg.getTid rejects a short or inconsistent frame, and it is passed on
            // as is.
            if (this.OnTagDataReceived != null) {
                RxdTagData rxdTagData = new RxdTagData();
                rxdTagData.setTID(((TagMsg) msg).getTid());
                this.OnTagDataReceived.tagDataReceivedHandle(reader.readerName, rxdTagData);
            }
        }
    }

    /**
     * Public callback slot for tag data; callers assign it directly, and while it is null tag
     * notifications are only logged.
     */
    public TagDataReceivedHandle OnTagDataReceived;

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
        // Closing means disconnecting the base connection; nothing else is released here.
        disconnect();
    }
}
