/*
 * Declares what a gate implementation offers: a name, two protocol versions, two reader enable
 * flags, connect/disconnect with a read-only connection state, passing of prepared messages, and
 * device settings. Settings mostly come in gate_Set/gate_Get pairs whose setter returns boolean
 * and whose getter returns the type the setter takes. Further groups cover smartContainer_
 * inventory and LEDs, tag binding, device ID, direction and RF settings.
 */
package com.milerio.API;

import com.milerio.API.core.IMessage;
import com.milerio.API.entityclass.EasMatchParameter;
import com.milerio.API.entityclass.EasParameter;
import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.GateInventoryModeParameter;
import com.milerio.API.entityclass.Gate_BufModeInfo;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_IpParameter;
import com.milerio.API.entityclass.Gate_PeopleCountConfigParameter;
import com.milerio.API.entityclass.Gate_PeopleCountQueryParameter;
import com.milerio.API.entityclass.Gate_ReaderClientParameter;
import com.milerio.API.entityclass.Gate_TriggerFrameParameter;
import com.milerio.API.entityclass.IODirectionParameter;
import com.milerio.API.entityclass.InventoryPortsParameter;
import com.milerio.API.entityclass.RemoteServerParameter;
import com.milerio.API.entityclass.SWRParameter;

public interface IGate {
    String getGateName();
    void setGateName(String value);

    /**
     * Two separate versions are declared, this one and getReaderProtocolVer; gate_PassingMessages
     * takes its ProtocolVersion as an argument instead.
     */
    ProtocolVersion getProtocolVer();
    void setProtocolVer(ProtocolVersion value);

    ProtocolVersion getReaderProtocolVer();
    void setReaderProtocolVer(ProtocolVersion value);

    boolean getReader1Enable();
    void setReader1Enable(boolean value);

    boolean getReader2Enable();
    void setReader2Enable(boolean value);

    /**
     * No setter is declared, so callers of the interface see this state as read-only.
     */
    boolean getIsConnected();

    boolean connect(boolean bclient);

    void disconnect();

    /**
     * Unlike the typed gate_ methods, this takes a prepared IMessage with an explicit
     * ProtocolVersion and onlyid byte and reports only a boolean.
     */
    boolean gate_PassingMessages(ProtocolVersion pv, byte onlyid, IMessage msg);

    boolean gate_SetEas(EasParameter easParam);

    EasParameter gate_GetEas();

    boolean gate_SetWorkReader(byte[] workflag);

    byte[] gate_GetWorkReader();

    /**
     * 进出识别灵敏度
     */
    boolean gate_SetIrDelay(byte delayValue);

    /**
     * 读取进出识别灵敏度
     */
    byte gate_GetIrDelay();

    boolean gate_ManualInventory(boolean realTimeUpdate);

    boolean gate_SetInventoryMode(GateInventoryModeParameter parameter);

    /**
     * The getter takes a reader byte that gate_SetInventoryMode lacks; the setter takes only the
     * parameter object.
     */
    GateInventoryModeParameter gate_GetInventoryMode(byte reader);

    boolean gate_SetPeopleCount(Gate_PeopleCountConfigParameter pcrParam);

    /**
     * Asymmetric pair: the setter takes Gate_PeopleCountConfigParameter, but the getter returns
     * Gate_PeopleCountQueryParameter.
     */
    Gate_PeopleCountQueryParameter gate_GetPeopleCount();

    boolean gate_SetBufMode(Gate_BufModeInfo bmp);

    Gate_BufModeInfo gate_GetBufMode();

    boolean gate_SetReaderClient(Gate_ReaderClientParameter rep);

    Gate_ReaderClientParameter gate_GetReaderClient();

    /**
     * Outputs are written one index/value byte pair at a time, whereas gate_GetGpi returns a
     * Byte-to-Byte map.
     */
    boolean gate_SetGpo(byte index, byte value);

    java.util.HashMap<Byte, Byte> gate_GetGpi(byte index);

    boolean gate_SetGpiTrigger(Gate_GpiTriggerParameter parameter);

    /**
     * The getters for GPI trigger, trigger frame and EAS mask match each take one byte selector
     * (trigger_flag, nodeid, index) that their setters do not.
     */
    Gate_GpiTriggerParameter gate_GetGpiTrigger(byte trigger_flag);

    boolean gate_SetTriggerFrame(Gate_TriggerFrameParameter frameParameter);

    Gate_TriggerFrameParameter gate_GetTriggerFrame(byte nodeid);

    boolean gate_SetTriggerInOut(IODirectionParameter[] InOutParam);

    /**
     * Direction settings travel as IODirectionParameter arrays in both directions.
     */
    IODirectionParameter[] gate_GetTriggerInOut();

    boolean gate_SetEasMaskMatch(EasMatchParameter matchParameter);

    EasMatchParameter gate_GetEasMaskMatch(byte index);

    boolean gate_Ctrb_Restart();

    boolean gate_Ctrb_SetUtcTime(java.util.Date newTime);

    java.util.Date gate_Ctrb_GetUtcTime();

    boolean gate_Ctrb_LinkConfirm();

    boolean gate_Ctrb_SetMac(byte[] mac);

    byte[] gate_Ctrb_GetMac();

    boolean gate_Ctrb_SetIP(Gate_IpParameter ipconfig);

    Gate_IpParameter gate_Ctrb_GetIP();

    boolean gate_Ctrb_DefaultParam();

    boolean gate_Ctrb_SetModuleType(ProtocolVersion mymoduletype);

    ProtocolVersion gate_Ctrb_GetModuleType();

    boolean gate_Ctrb_UpdataApp(Gate_CtrbUpdataAppPackage appPackage);

    String gate_CtrbVersionQuery();

    /**
     * Smartka 盘点
     */
    boolean smartContainer_Inventory(short antmask, byte btRealTimeUpdate);

    boolean smartContainer_StopInventory();

    boolean smartContainer_SetInventoryPorts(InventoryPortsParameter parameter);

    InventoryPortsParameter smartContainer_GetInventoryPorts();

    boolean smartContainer_SetLEDGPO(byte byteLedCtrl, byte byteLedNum, boolean bSetHigh);

    /**
     * A nested map from an outer Byte key to an inner Byte-to-Byte map. setPowerList takes the
     * same shape, so a fetched map can be edited and written back.
     */
    java.util.HashMap<Byte, java.util.HashMap<Byte, Byte>> getPowerList();

    boolean setPowerList(java.util.HashMap<Byte, java.util.HashMap<Byte, Byte>> value);

    /**
     * TagAdd and TagDelete take an EPC byte array plus one byte; TagUpdate takes two bytes.
     */
    boolean TagAdd(byte[] epc, byte value);

    boolean TagDelete(byte[] epc, byte value);

    boolean TagUpdate(byte[] epc, byte a, byte b);

    /**
     * 清除所有dock下绑定的Tag条码
     */
    boolean TagClean();

    /**
     * 写入设备ID
     *
     * @param value 要写入的ID
     */
    boolean SetDeviceID(byte[] value);

    /**
     * 读取设备ID
     */
    byte[] GetDeviceID();

    /**
     * 读取设备硬件版本
     */
    String GetHWversion();

    /**
     * 切换天线 转角度
     */
    boolean SwitchAngle(byte value);

    /**
     * 设置进出方向
     */
    boolean SetInOutDirection(byte value);

    /**
     * 获取进出方向
     */
    byte GetInOutDirection();

    /**
     * 设置Led灯是否启用闪烁功能
     */
    boolean SetLedFlash(byte port, boolean value);

    /**
     * 设置Led灯状态
     */
    boolean SetLightUP(byte port, byte state);

    /**
     * 开启LED灯状态
     */
    boolean SetLedPorts(byte index, byte[] count);

    /**
     * 设置硬件Led亮灯或者闪灯状态
     */
    boolean smartContainer_SetLightOrFlash(byte opencmd, byte closecmd, byte ledtype);

    boolean smartContainer_SetLedStatus(byte nIndex, int LedNum);

    /**
     * Both test methods return void, so callers get no success indication from them.
     */
    void testLrp8();

    void testSendBuffer(byte[] buffer);

    /**
     * 设置定点距离
     */
    boolean SetRFCarrier(byte index,int distance,byte turnon);


    /**
     * Unlike IReader's GetSWRParameter, getFrequency, setFrequency and setEpcBasebandParameter,
     * the gate versions here take a leading byte index.
     */
    SWRParameter GetSWRParameter(byte index);

    FrequencyParameter getFrequency(byte index);

    boolean setFrequency(byte index, FrequencyParameter value);

    boolean setEpcBasebandParameter(byte index, java.util.HashMap<EpcBasebandParam, Byte> paramList);

    boolean setAlarmVolume(int volumevalue);

    /**
     * The only method here that returns a float.
     */
    float getSwValue(byte tag);

    /**
     * No matching getter is declared for this parameter.
     */
    boolean SetMqttServerParameter(RemoteServerParameter parameter);

}
