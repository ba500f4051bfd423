/*
 * Maps message names to their one-byte type codes and back. The static block fills msgClass by
 * hand, then builds msgType by reversing every entry, so both maps exist as soon as the class
 * loads. Each code below appears once, so each msgType lookup gives one name, for example 0x7A
 * gives "Reader_SetLEDGPO". Both fields are public, static and reassignable, and msgType is never
 * rebuilt after class loading.
 */
package com.milerio.API.protocol.grp;

import java.util.HashMap;
import java.util.Set;

public class MessageType {
    /**
     * Name-to-code table; codes stay within one byte, from 0x41 to 0xFE.
     */
    public static HashMap<String, Integer> msgClass = null;
    /**
     * Code-to-name table, derived from msgClass; entries added to msgClass later do not appear
     * here.
     */
    public static HashMap<Integer, String> msgType = null;

    static {
        msgClass = new HashMap<String, Integer>();
        msgClass.put("Reader_PassingMessages", 0xA1);
        msgClass.put("Reader_RxdTagData", 0xA3);
        msgClass.put("Reader_RxdTagData_SmartContainer", 0xA4);
        msgClass.put("Reader_TagAdd", 0xB0);
        msgClass.put("Reader_TagUpdate", 0xB1);
        msgClass.put("Reader_TagDelete", 0xB2);
        msgClass.put("Reader_TagClean", 0xB3);
        msgClass.put("Reader_HWversionQuery", 0xED);
        msgClass.put("Reader_CtrbRestart", 0xF0);
        msgClass.put("Reader_CtrbUtcTimeConfig", 0xF1);
        msgClass.put("Reader_CtrbUtcTimeQuery", 0xF2);
        msgClass.put("Reader_CtrbLinkConfirm", 0xF3);
        msgClass.put("Reader_CtrbMacConfig", 0xF4);
        msgClass.put("Reader_CtrbMacQuery", 0xF5);
        msgClass.put("Reader_CtrbIPConfig", 0xF6);
        msgClass.put("Reader_CtrbIPQuery", 0xF7);
        msgClass.put("Reader_CtrbDefaultParam", 0xF8);
        msgClass.put("Reader_CtrbModuleTypeConfig", 0xF9);
        msgClass.put("Reader_CtrbModuleTypeQuery", 0xFA);
        msgClass.put("Reader_CtrbUpdataApp", 0xFB);
        msgClass.put("Reader_CtrbComParamConfig", 0xFC);
        msgClass.put("Reader_CtrbComParamQuery", 0xFD);
        msgClass.put("Reader_CtrbVersionQuery", 0xFE);
        msgClass.put("PowerQuery", 0x41);
        msgClass.put("Reader_EasConfig", 0x50);
        msgClass.put("Reader_EasQuery", 0x51);
        msgClass.put("Reader_WorkReaderConfig", 0x52);
        msgClass.put("Reader_WorkReaderQuery", 0x53);
        msgClass.put("Reader_IrDelayConfig", 0x55);
        msgClass.put("Reader_IrDelayQuery", 0x56);
        msgClass.put("Reader_ManualInventory", 0x57);
        msgClass.put("Reader_InventoryModeConfig", 0x58);
        msgClass.put("Reader_InventoryModeQuery", 0x59);
        msgClass.put("Reader_RxdIrTriggerState", 0x5A);
        msgClass.put("Reader_RxdInOutResult", 0x5B);
        msgClass.put("Reader_PeopleCountConfig", 0x5C);
        msgClass.put("Reader_PeopleCountQuery", 0x5D);
        msgClass.put("Reader_BufModeConfig", 0x5E);
        msgClass.put("Reader_BufModeQuery", 0x5F);
        msgClass.put("Reader_RxdBufData", 0x60);
        msgClass.put("Reader_ReaderClientConfig", 0x61);
        msgClass.put("Reader_ReaderClientQuery", 0x62);
        msgClass.put("Reader_GpoConfig", 0x63);
        msgClass.put("Reader_GpiQuery", 0x64);
        msgClass.put("Reader_GpiTriggerConfig", 0x65);
        msgClass.put("Reader_GpiTriggerQuery", 0x66);
        msgClass.put("Reader_RxdGpiTriggerState", 0x67);
        msgClass.put("Reader_TriggerFrameConfig", 0x68);
        msgClass.put("Reader_TriggerFrameQuery", 0x69);
        msgClass.put("Reader_TriggerRxdDataState", 0x6A);
        msgClass.put("Reader_TriggerInOutConfig", 0x6C);
        msgClass.put("Reader_TriggerInOutQuery", 0x6D);
        msgClass.put("Reader_EasMaskMatchConfig", 0x6E);
        msgClass.put("Reader_EasMaskMatchQuery", 0x6F);
        msgClass.put("Reader_SmartContainerInventory", 0x70);
        msgClass.put("Reader_InventoryPortConfig", 0x71);
        msgClass.put("Reader_InventoryPortQuery", 0x72);
        msgClass.put("Reader_IrEnableConfig", 0x73);
        msgClass.put("Reader_IrEnableQuery", 0x74);
        msgClass.put("Reader_SwithModuleGourp", 0x75);
        msgClass.put("Reader_SetLEDFlash", 0x76);
        msgClass.put("Reader_SetLightUP", 0x77);
        msgClass.put("Reader_SwithPort", 0x78);
        msgClass.put("Reader_IrInventory", 0x79);
        msgClass.put("Reader_SetLEDGPO", 0x7A);
        msgClass.put("Reader_WriteTag", 0x7B);
        msgClass.put("Reader_RxIrInd", 0x7C);
        msgClass.put("Reader_SetLedPorts", 0x7D);
        msgClass.put("Reader_CellTriggerInd", 0x7E);
        msgClass.put("Reader_GetHubVersion", 0x7F);
        msgClass.put("Reader_SetHubAddress", 0x80);
        msgClass.put("Reader_GetHubAddress", 0x81);
        msgClass.put("Reader_SetLightOrFlash", 0x82);
        msgClass.put("Reader_GetCellStatus", 0x83);
        msgClass.put("Reader_GetAllCellStatus", 0x84);
        msgClass.put("Reader_SetABSide", 0x85);
        msgClass.put("Reader_GetABSide", 0x86);
        msgClass.put("Reader_SetLedStatus", 0x87);
        msgClass.put("Reader_SetDeviceID", 0x95);
        msgClass.put("Reader_GetDeviceID", 0x96);
        msgClass.put("Reader_SwitchAngle", 0x97);
        msgClass.put("Reader_SwitchAngleEnd", 0x98);
        msgClass.put("Reader_SetInOutDirection", 0x99);
        msgClass.put("Reader_GetInOutDirection", 0x9A);
        msgClass.put("Reader_SetAlarmVolume", 0x9B);

        // If two names ever shared a code, only one would survive here, and HashMap iteration
        // order decides which.
        msgType = new HashMap<Integer, String>();
        Set<String> keySet = msgClass.keySet();
        for (String key : keySet) {
            msgType.put(msgClass.get(key), key);
        }
    }
}
