/*
 * Maps message class names to command codes, and codes back to names. The maps are static, public
 * and mutable, and both are filled once when the class loads. The reverse map is derived from the
 * forward map rather than listed separately.
 */
package com.milerio.API.protocol.lrp;

import java.util.HashMap;

public class MessageType {
	public static HashMap<String, Integer> msgClass = null;
	public static HashMap<Integer, String> msgType = null;

	static {
		// Each key is a simple class name, so a lookup by getSimpleName finds the command code.
		msgClass = new HashMap<String, Integer>();
		msgClass.put("IPConfig", 0x5C);
		msgClass.put("IPQuery", 0x5D);
		msgClass.put("GpiQuery", 0x60);
		msgClass.put("GpoConfig", 0x61);
		msgClass.put("AntDetectorSet", 0x62);
		msgClass.put("AntDetectorGet", 0x63);
		msgClass.put("TempPowerSet", 0x66);
		msgClass.put("IdentifySet", 0x67);
		msgClass.put("IdentifyGet", 0x68);
		msgClass.put("RfLinkProfileConfig", 0x69);
		msgClass.put("RfLinkProfileQuery", 0x6A);
		msgClass.put("GroupConfig", 0x6C);
		msgClass.put("GroupQuery", 0x6D);
		msgClass.put("ResetReader", 0x70);
		msgClass.put("ComBaudrateConfig", 0x71);
		msgClass.put("FirmwareVersionQuery", 0x72);
		msgClass.put("ReaderAddressConfig", 0x73);
		msgClass.put("WorkAntennaConfig", 0x74);
		msgClass.put("WorkAntennaQuery", 0x75);
		msgClass.put("PowerConfig", 0x76);
		// PowerQuery and PowerQuery8Ant share 0x97, so both names send the same code.
		msgClass.put("PowerQuery", 0x97);
		msgClass.put("FrequencyConfig", 0x78);
		msgClass.put("FrequencyQuery", 0x79);
		msgClass.put("IrPortReturnLossGet", 0x7E);
		msgClass.put("ReadTag", 0x81);
		msgClass.put("WriteTag", 0x82);
		msgClass.put("LockTag", 0x83);
		msgClass.put("KillTag", 0x84);
		msgClass.put("EpcMatchConfig", 0x85);
		msgClass.put("EpcMatchQuery", 0x86);
		msgClass.put("FastInventory", 0x8A);
		msgClass.put("CustomizedSessionTargetInventory", 0x8B);
		msgClass.put("FastTidConfig", 0x8C);
		msgClass.put("FastTidSaveAndConfig", 0x8D);
		msgClass.put("FastTidQuery", 0x8E);
		msgClass.put("WriteTagBlock", 0x94);
		msgClass.put("PowerQuery8Ant", 0x97);// 多天线增强型读写器专用
		msgClass.put("Msg6BTagInventory", 0xB0);
		msgClass.put("Read6BTag", 0xB1);
		msgClass.put("Write6BTag", 0xB2);
		msgClass.put("Lock6BTag", 0xB3);
		msgClass.put("QueryLock6BTag", 0xB4);
		msgClass.put("UpdateStartByNet", 0xF0);
		msgClass.put("UpdateStartByCom", 0xF1);
		msgClass.put("UpdateComData", 0xF2);
		msgClass.put("UpdateGetCtrlBoardVer", 0xF3);

		msgType = new HashMap<Integer, String>();
		// Codes that appear more than once keep just one name in msgType. For 0x97, whichever of
		// PowerQuery or PowerQuery8Ant HashMap iterates last wins, and that order is not fixed by
		// the code.
		for (String s : msgClass.keySet()) {
			msgType.put(msgClass.get(s), s);
		}
	}
}
