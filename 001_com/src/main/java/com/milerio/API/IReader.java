/*
 * Declares what a single reader implementation offers: a name, an IPort, a protocol version,
 * connection with an RS-485 option, and settings for IP, baud rate, address, power, frequency,
 * baseband and GPIO. Tag work covers EPC/TID/user scans, inventories for ordinary and 6B tags,
 * write, lock, kill, match and read, plus firmware and baseband upgrades and barcode scanning.
 */
package com.milerio.API;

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

import java.util.HashMap;

public interface IReader {
    String getReaderName();

    void setReaderName(String value);

    IPort getCommPort();

    void setCommPort(IPort value);

    ProtocolVersion getProtocolVer();

    void setProtocolVer(ProtocolVersion value);

    boolean getIsConnected();

    boolean connect(boolean rs485Link);

    void disconnect();

    boolean resetReader();

    IpParameter getIpParameter();

    boolean setIpParameter(IpParameter ipParm);

    BaudRate getComParameter();

    boolean setComParameter(BaudRate baudRate);

    boolean setReaderAddress(byte newReaderAddress);

    /**
     * getPowerList takes an int index, while setPowerList takes only the Byte-to-Byte map.
     */
    java.util.HashMap<Byte, Byte> getPowerList(int index) ;

    boolean setPowerList(java.util.HashMap<Byte,Byte> powerList);

    FrequencyParameter getFrequency();

    boolean setFrequency(FrequencyParameter parameter);

    boolean keepAlive(int period);

    RfidCapabilityQueryResponse getRfidCapability();

    boolean scanEPC(int place, boolean isRealTime);

    /**
     * scanTID and scanUserData share scanEPC's place and isRealTime arguments and add a byte
     * length (lenth).
     */
    boolean scanTID(int place, boolean isRealTime,byte lenth);

    boolean scanUserData(int place, boolean isRealTime,byte lenth);

    boolean tagInventory(ScanTagParameter antmask);

    boolean tagInventory6B(ScanTagParameter antmask);

    boolean writeTag(WriteTagParameter parameter);

    boolean epcMatch(byte[] epcMatch);

    boolean lockTag(LockTagParameter parameter);

    boolean killTag(KillTagParameter parameter);

    /**
     * The setter and getter use the same HashMap<EpcBasebandParam, Byte> shape, so a read map can
     * be changed and passed back.
     */
    boolean setEpcBasebandParameter(HashMap<EpcBasebandParam ,Byte> hashMap);

    java.util.HashMap<EpcBasebandParam ,Byte> getEpcBasebandParameter();

    boolean stop();

    java.util.HashMap<Byte, Byte> getGpiLevel();

    boolean setGpoLevel(java.util.HashMap<Byte, Byte> GpoLevel);

    /**
     * Shares Gate_GpiTriggerParameter with IGate.gate_SetGpiTrigger.
     */
    boolean SetGpiTrigger(Gate_GpiTriggerParameter param);

    RxdTagData readTag(ReadTagParameter parameter);

    /**
     * Both upgrade calls take the Gate_CtrbUpdataAppPackage type that IGate.gate_Ctrb_UpdataApp
     * also uses.
     */
    boolean firmwareUpgrade(Gate_CtrbUpdataAppPackage appPackage);

    boolean basebandUpgrade(Gate_CtrbUpdataAppPackage appPackage);

    boolean SwitchModuleGroup(byte value);

    byte getGroup();

    boolean FastTidConfig(boolean cmd);

    boolean FastTidQuery();

    boolean AntDetectorSet(byte antValue);

    byte AntDetectorGet();

    boolean TempPowerSet(byte tempValue);

    boolean IdentifySet(byte[] param);

    byte[] IdentifyGet();

    String FirmwareVersionQuery();

    byte IrPortReturnLossGet(int port);

    /**
     * All four 6B tag calls take Scan6BTagParameter; Read, Lock and QueryLock return byte arrays,
     * and only Write6BTag returns boolean.
     */
    byte[] Read6BTag(Scan6BTagParameter OperationalParam);

    boolean Write6BTag(Scan6BTagParameter OperationalParam);

    byte[] Lock6BTag(Scan6BTagParameter OperationalParam);

    byte[] QueryLock6BTag(Scan6BTagParameter OperationalParam);

    /**
     * Argument order and types differ from IGate.SetRFCarrier, which takes (byte index, int
     * distance, byte turnon); here turnon is an int and comes first.
     */
    boolean SetRFCarrier(int turnon,byte addr);

    SWRParameter GetSWRParameter();

    boolean BuzzerControl(boolean onoff, boolean powerOn);

    void setInventoryParam(InventoryParam inventoryParam);

    boolean startScanBarcode();

    boolean stopScanBarcode();

}
