/*
 * Holds the app's device settings and the one live RFID reader or gate connection as shared static
 * state, plus a serial lock controller. getConfigData loads the fields from default
 * SharedPreferences and saveConfigData writes them back, so getConfigData should run before
 * ConnectReader for saved settings to take effect. ConnectReader builds a connection string from
 * connectType and creates either a CommonReader or a CommonGate according to mDeviceType. Later
 * calls such as StartRead, StopRead, SetInventoryPorts and DisconnectReader branch on the same
 * mDeviceType, so changing it while connected leaves the other object unreached. Lock methods
 * forward to LockControl only while its port reports connected.
 */
package com.milerio.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.milerio.API.CommonGate;
import com.milerio.API.CommonReader;
import com.milerio.API.LockControl;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.core.BaseReader;
import com.milerio.API.entityclass.InventoryPortsParameter;
import com.milerio.API.entityclass.ScanTagParameter;

import java.util.List;

public class GlobalData
{
    /**
     * Preference keys shared by the load, save and connect methods; DEVICE_COM and DEVICE_BAUD are
     * stored under "DEVICE" and "BAUDRATE", so changing these strings orphans settings already
     * saved.
     */
    public static String DEVICE_TYPE = "DEVICE_TYPE";
    public static String CONNECT_TYPE = "CONNECT_TYPE";
    public static String DEVICE_IP = "DEVICE_IP";
    public static String DEVICE_PORT = "DEVICE_PORT";
    public static String DEVICE_COM = "DEVICE";
    public static String DEVICE_BAUD = "BAUDRATE";
    public static String LOCK_COM = "LOCK_COM";
    public static String LOCK_BAUD = "LOCK_BAUD";
    public static String PROTOCOL_TYPE = "PROTOCOL_TYPE";
    public static String SUBPROTOCOL_TYPE = "SUBPROTOCOL_TYPE";
    public static String LABEL_TYPE = "LABEL_TYPE";
    public static String LAYER_NUM = "LAYER_NUM";
    public static String MODULE_NUM = "MODULE_NUM";
    public static String ANTENNA_NUM = "ANTENNA_NUM";
    public static String DOOR_GPO = "DOOR_GPO";

    /**
     * Of these fields the methods below use only reader or gate, chosen by mDeviceType; each
     * device call first checks for null and getIsConnected.
     */
    public static CommonReader reader = null;
    public static CommonReader reader2 = null;
    public static CommonGate gate = null;
    public static CommonGate gate2 = null;

    /**
     * GATE and LOCATION take the same gate path in every method except SetInventoryPorts, which
     * acts only for LOCATION.
     */
    public enum DeviceType{
        READER,
        GATE,
        LOCATION
    }
    public static DeviceType mDeviceType = DeviceType.READER;
    public enum ProtocolType{
        CRP,
        GRP,
        GXP,
        LRP,
        YRP
    }
    /**
     * protocol is applied only to a CommonReader; a gate always gets GRP, and subprotocol becomes
     * the reader protocol for both kinds.
     */
    public static ProtocolVersion protocol = ProtocolVersion.GXP;
    public static ProtocolVersion subprotocol = ProtocolVersion.GXP;
    public enum ConnectType{
        RS232,
        TcpClient
    }
    /**
     * TcpClient joins ip and port into the connection string, RS232 joins com_2 and baud.
     */
    public static ConnectType connectType = ConnectType.RS232;
    public static String ip = "192.168.1.201";
    public static String port = "9090";

    public static String com_2 = "/dev/ttyS1";
    public static String baud = "115200";
    public enum LabelType{
        LABEL_6B,
        LABEL_6C
    }
    public static LabelType labelType = LabelType.LABEL_6C;
    public static int antenna = 1;
    public static int powerlevel = 20;
    /**
     * Of the values here, saveConfigData persists gpoDoor but not gpoLight, antenna or powerlevel.
     */
    public static byte gpoDoor = 0x04;
    public static byte gpoLight = 0x03;
    public static int modulenum = 1;
    public static int layernum = 7;
    public static int antennaNum = 6;

    public static String readEpc = "";

    /**
     * Returns true at once if the object for the current device type is already connected;
     * otherwise it builds a new one and returns its connected flag as read right after connect
     * returns. Returns false if mDeviceType is null.
     */
    public static boolean ConnectReader(Context mContext){
        // This initial value is always replaced below, since ConnectType has only the two
        // constants tested.
        String connStr = com_2+":"+baud;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Rereads the port and baud so a changed setting applies even without getConfigData; the
        // getString default is never used because contains was checked.
        if (sharedPreferences.contains(DEVICE_COM)) {
            com_2 = sharedPreferences.getString(DEVICE_COM, "/dev/ttysWK0");
        }
        if (sharedPreferences.contains(DEVICE_BAUD)) {
            baud = sharedPreferences.getString(DEVICE_BAUD, "115200");
        }
        if(connectType.equals(GlobalData.ConnectType.TcpClient)){
            connStr = ip+":"+port;
        }else if(connectType.equals(GlobalData.ConnectType.RS232)){
            connStr = com_2+":"+baud;
        }

        if(mDeviceType==DeviceType.GATE || mDeviceType==DeviceType.LOCATION){
            if(gate!=null && gate.getIsConnected()){
                return true;
            }
            gate = new CommonGate("Reader1",connectType.toString(),connStr);
            gate.setReaderProtocol(subprotocol);
            gate.setProtocol(ProtocolVersion.GRP);
            // The listener does nothing, so the connection outcome comes only from the
            // getIsConnected call that follows.
            gate.connect(false, new BaseReader.IConnectListener(){
                @Override
                public void callback(boolean isConnected) {

                }
            });
            return gate.getIsConnected();
        }
        else if(mDeviceType==DeviceType.READER){
            if(reader != null && reader.getIsConnected()){
                return true;
            }
            reader = new CommonReader(mContext, "Reader1",connectType.toString(),connStr);
            reader.setReaderProtocol(subprotocol);
            reader.setProtocol(protocol);
            reader.connect(false, null);
            return reader.getIsConnected();
        }
        return false;
    }

    /**
     * Same dispatch as ConnectReader but never connects; false when the selected object is null or
     * disconnected.
     */
    public static boolean ReaderConnected(){
        if(mDeviceType==DeviceType.GATE || mDeviceType==DeviceType.LOCATION){
            if(gate != null && gate.getIsConnected()) return true;
        }
        else if(mDeviceType==DeviceType.READER){
            if(reader != null && reader.getIsConnected()) return true;
        }
        return false;
    }

    /**
     * Only for LOCATION with a connected gate; any other case returns false without sending
     * anything.
     */
    public static boolean SetInventoryPorts(List<Integer> layers){
        if(mDeviceType==DeviceType.LOCATION){
            if(gate != null && gate.getIsConnected()) {
                // low antennaNum bits set: one bit per antenna of a layer
                int antennaSequence = 0xFFFF << antennaNum ^ 0xFFFF;
                // Two bytes per layer, low byte first. Example with antennaNum 6:
                // (0xFFFF<<6)^0xFFFF is 0x3F003F, and only 0x3F and 0x00 are stored. antennaNum 0
                // gives no antennas; 16 to 31 gives 0xFFFF.
                byte[] ports = new byte[40];
                // Layer l goes to indices 2(l-1) and 2(l-1)+1, so layer 3 fills ports[4] and
                // ports[5]; values outside 1..7 are skipped, duplicates rewrite the same bytes,
                // and an empty list sends all 40 zero bytes.
                for(int l : layers){
                    if(l>0&&l<8){
                        ports[(l-1)*2] = (byte)antennaSequence;
                        ports[(l-1)*2+1] = (byte)(antennaSequence>>8);
                    }
                }
                InventoryPortsParameter portparam = new InventoryPortsParameter();
                portparam.time = 0x04;
                portparam.ports = ports;
                return gate.smartContainer_SetInventoryPorts(portparam);
            }
        }
        return false;
    }

    /**
     * Starts an inventory on whichever device is selected and returns the device's answer, or
     * false if none is connected.
     */
    public static boolean StartRead(){
        if(mDeviceType==DeviceType.GATE || mDeviceType==DeviceType.LOCATION){
            if(gate != null && gate.getIsConnected()) {
                return gate.smartContainer_Inventory((short)0xFFFF,(byte)0xFF);
            }
        }
        else if(mDeviceType==DeviceType.READER){
            if(reader != null && reader.getIsConnected()) {
                // A default ScanTagParameter is sent; labelType chooses the 6C or 6B inventory
                // call, and a null labelType falls through to false.
                ScanTagParameter scanparam = new ScanTagParameter();
                if (labelType == GlobalData.LabelType.LABEL_6C) {
                    return reader.reader_Inventory(scanparam, (byte) 0x01);
                } else if (labelType == GlobalData.LabelType.LABEL_6B) {
                    return reader.reader_Inventory6B(scanparam, (byte) 0x01);
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when the selected device is null or not connected.
     */
    public static void StopRead(){
        if(mDeviceType==DeviceType.GATE || mDeviceType==DeviceType.LOCATION){
            if(gate != null && gate.getIsConnected()) {
                gate.smartContainer_StopInventory();
            }
        }
        else if(mDeviceType==DeviceType.READER){
            if(reader != null && reader.getIsConnected()) {
                reader.reader_StopInventory();
            }
        }
    }
    /**
     * Stops any running inventory first, then disconnects and clears the field so the next
     * ConnectReader builds a fresh object.
     */
    public static void DisconnectReader(){
        if(mDeviceType==DeviceType.GATE || mDeviceType==DeviceType.LOCATION){
            if(gate != null) {
                if (gate.getIsConnected()) {
                    gate.smartContainer_StopInventory();
                    try {
                        // Inserts a 300 ms gap between the stop command and the disconnect; it
                        // blocks the calling thread.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                gate.disconnect();
                // Marks the object disconnected even if disconnect did not, so any other reference
                // to it reports false.
                gate.setIsConnected(false);
                gate = null;
            }
        }
        else if(mDeviceType==DeviceType.READER){
            if(reader != null) {
                if (reader.getIsConnected()) {
                    reader.reader_StopInventory();
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                reader.disconnect();
                reader.setIsConnected(false);
                reader = null;
            }
        }
    }

    /**
     * Uses stored LOCK_COM and LOCK_BAUD if present, else the literals here; a non-numeric baud
     * makes Integer.parseInt throw NumberFormatException. saveConfigData does not write these two
     * keys.
     */
    public static boolean ConnectLockControl(Context mContext){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String lcom = "/dev/ttyXRUSB1";
        String lbaud = "9600";
        if (sharedPreferences.contains(LOCK_COM)) {
            lcom = sharedPreferences.getString(LOCK_COM, "/dev/ttyXRUSB1");
        }
        if (sharedPreferences.contains(LOCK_BAUD)) {
            lbaud = sharedPreferences.getString(LOCK_BAUD, "9600");
        }
        return LockControl.OpenSerialPort(lcom,Integer.parseInt(lbaud));
    }

    public static boolean LockControlConnected(){
        return LockControl.GetIsConnected();
    }

    /**
     * Returns false both when the port is closed and when the drawer command fails, so callers
     * cannot tell these apart.
     */
    public static boolean OpenDoor(byte layer){
        if(LockControl.GetIsConnected()) {
            return LockControl.OpenDrawer(layer);
        }
        return false;
    }

    /**
     * False here means either the port is closed or the controller reported a door open.
     */
    public static boolean IsAllClosed(){
        if(LockControl.GetIsConnected()) {
            return LockControl.IsAllClosed();
        }
        return false;
    }

    /**
     * Always returns true, whether or not a port was open.
     */
    public static boolean CloseLockControl(){
        if(LockControl.GetIsConnected()) {
            LockControl.Close();
        }
        return true;
    }

    /**
     * Each field changes only when its key exists, so missing keys keep the current static value.
     * Enum names go through valueOf inside try blocks, so an unknown name is silently ignored, but
     * the numeric parses below are unguarded and throw on bad text.
     */
    public static void getConfigData(Context mContext) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String devicestr;
        if (sharedPreferences.contains(DEVICE_TYPE)) {
            try {
                devicestr = sharedPreferences.getString(DEVICE_TYPE, "READER");
                mDeviceType = GlobalData.DeviceType.valueOf(devicestr);
            }catch (Exception e){
            }
        }
        String protocolstr;
        if (sharedPreferences.contains(PROTOCOL_TYPE)) {
            try {
                protocolstr = sharedPreferences.getString(PROTOCOL_TYPE, "LRP");
                protocol = ProtocolVersion.valueOf(protocolstr);
            }catch (Exception e){
            }
        }
        String subprotocolstr;
        if (sharedPreferences.contains(SUBPROTOCOL_TYPE)) {
            try {
                subprotocolstr = sharedPreferences.getString(SUBPROTOCOL_TYPE, "LRP");
                subprotocol = ProtocolVersion.valueOf(subprotocolstr);
            }catch (Exception e){
            }
        }
        String labelstr;
        if (sharedPreferences.contains(LABEL_TYPE)) {
            try {
                labelstr = sharedPreferences.getString(LABEL_TYPE, "LABEL_6C");
                labelType = GlobalData.LabelType.valueOf(labelstr);
            }catch (Exception e){
            }
        }
        String constr;
        if (sharedPreferences.contains(CONNECT_TYPE)) {
            try {
                constr = sharedPreferences.getString(CONNECT_TYPE, "RS232");
                connectType = GlobalData.ConnectType.valueOf(constr);
            }catch (Exception e){
            }
        }
        if (sharedPreferences.contains(DEVICE_IP)) {
            ip = sharedPreferences.getString(DEVICE_IP, "192.168.1.201");
        }
        if (sharedPreferences.contains(DEVICE_PORT)) {
            port = sharedPreferences.getString(DEVICE_PORT, "9090");
        }
        if (sharedPreferences.contains(DEVICE_COM)) {
            com_2 = sharedPreferences.getString(DEVICE_COM, "/dev/ttyS1");
        }
        if (sharedPreferences.contains(DEVICE_BAUD)) {
            baud = sharedPreferences.getString(DEVICE_BAUD, "115200");
        }
        if (sharedPreferences.contains(LAYER_NUM)) {
            // saveConfigData writes these as decimal strings such as "7", so they read back
            // unchanged.
            layernum = Integer.parseInt(sharedPreferences.getString(LAYER_NUM, "7"));
        }
        if (sharedPreferences.contains(MODULE_NUM)) {
            modulenum = Integer.parseInt(sharedPreferences.getString(MODULE_NUM, "1"));
        }
        if (sharedPreferences.contains(ANTENNA_NUM)) {
            antennaNum = Integer.parseInt(sharedPreferences.getString(ANTENNA_NUM, "6"));
        }
        if (sharedPreferences.contains(DOOR_GPO)) {
            // Byte.parseByte accepts -128 to 127; the saved value "4" reads back as 0x04.
            gpoDoor = Byte.parseByte(sharedPreferences.getString(DOOR_GPO, "4"));
        }
    }
    /**
     * Every value is stored as a string; enums use their constant names, which the valueOf calls
     * in getConfigData read back. commit writes synchronously and its boolean result is ignored.
     */
    public static void saveConfigData(Context mContext){

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edt = sharedPreferences.edit();
        edt.putString(DEVICE_TYPE,String.valueOf(mDeviceType));
        edt.putString(PROTOCOL_TYPE,String.valueOf(protocol));
        edt.putString(SUBPROTOCOL_TYPE,String.valueOf(subprotocol));
        edt.putString(LABEL_TYPE,String.valueOf(labelType));
        edt.putString(CONNECT_TYPE,String.valueOf(connectType));
        edt.putString(DEVICE_IP,String.valueOf(ip));
        edt.putString(DEVICE_PORT,String.valueOf(port));
        edt.putString(DEVICE_COM,String.valueOf(com_2));
        edt.putString(DEVICE_BAUD,String.valueOf(baud));

        edt.putString(LAYER_NUM,String.valueOf(layernum));
        edt.putString(MODULE_NUM,String.valueOf(modulenum));
        edt.putString(ANTENNA_NUM,String.valueOf(antennaNum));
        edt.putString(DOOR_GPO,String.valueOf(gpoDoor));
        edt.commit();
    }

}
