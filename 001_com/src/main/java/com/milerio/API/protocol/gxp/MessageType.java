/*
 * Keeps the protocol's table of message class names and type codes in both directions, filled once
 * in the static block. BaseMessage and BaseMessageNotification look up their own simple class name
 * in msgClass to get msgType. Decode looks up a received type in msgType to choose a notification
 * class by reflection.
 */
package com.milerio.API.protocol.gxp;

import java.util.HashMap;

/** 消息类型表 */
public class MessageType {

	/**
	 * 消息名称:{消息类型}
	 */
	public static HashMap<String, Integer> msgClass = null;

	/**
	 * 消息类型:消息名称
	 */
	public static HashMap<Integer, String> msgType = null;

	static {
		// Keys must equal simple class names in this package, because the constructors match the
		// getClass() text after the last dot and Decode builds class names from these strings. A
		// class missing here keeps msgType 0.
		msgClass = new HashMap<String, Integer>();

		msgClass.put("MsgReaderInfoQuery", 0x100);
		msgClass.put("MsgFirmwareVersionQuery", 0x100);

		msgClass.put("MsgComParamConfig", 0x102);
		msgClass.put("MsgComParamQuery", 0x103);

		msgClass.put("MsgRS485ParamConfig", 0x115);
		msgClass.put("MsgRS485ParamQuery", 0x116);

		msgClass.put("MsgIpParamConfig", 0x104);
		msgClass.put("MsgIpParamQuery", 0x105);

		msgClass.put("MsgGpoConfig", 0x109);
		msgClass.put("MsgGpiQuery", 0x10A);

		msgClass.put("MsgGpiTriggerConfig", 0x10B);
		// Type codes travel as byte 4 plus the low five bits of byte 3, so every value must stay
		// below 0x2000; 0x1100 is sent as 0x11 and 0x00.
		msgClass.put("MsgGpiTriggerStart", 0x1100);
		msgClass.put("MsgGpiTriggerStop", 0x1101);
		msgClass.put("MsgGpiTriggerQuery", 0x10C);

		msgClass.put("MsgWGParamConfig", 0x10D);
		msgClass.put("MsgWGParamQuery", 0x10E);

		msgClass.put("MsgReaderReset", 0x10F);

		msgClass.put("MsgKeepAlive", 0x112);
		msgClass.put("MsgRxdKeepAlive", 0x1112);

		msgClass.put("MsgBuzzer", 0x11F);

		msgClass.put("MsgRfidCapabilityQuery", 0x200);
		msgClass.put("MsgPowerConfig", 0x201);
		msgClass.put("MsgPowerQuery", 0x202);
		msgClass.put("MsgFrequencyBandConfig", 0x203);
		msgClass.put("MsgFrequencyBandQuery", 0x204);
		msgClass.put("MsgFrequencyConfig", 0x205);
		msgClass.put("MsgFrequencyQuery", 0x206);
		msgClass.put("MsgAntennaConfig", 0x207);
		msgClass.put("MsgTagReportParamConfig", 0x209);
		msgClass.put("MsgTagReportParamQuery", 0x20A);

		msgClass.put("MsgTagInventory", 0x210);
		msgClass.put("MsgWriteTag", 0x211);
		msgClass.put("MsgLockTag", 0x212);
		msgClass.put("MsgKillTag", 0x213);
		msgClass.put("MsgEpcBasebandParameterConfig", 0x20B);
		msgClass.put("MsgEpcBasebandParameterQuery", 0x20C);
		// 6b
		msgClass.put("Msg6BTagInventory", 0x240);
		msgClass.put("MsgWrite6BTag", 0x241);
		msgClass.put("MsgLock6BTag", 0x242);
		msgClass.put("MsgQueryLock6BTag", 0x243);

		msgClass.put("MsgStop", 0x2FF);
		// When a frame carries this code, Decode builds MsgRxdTagData directly, without
		// reflection.
		msgClass.put("MsgRxdTagData", 0x1200);
		msgClass.put("MsgRxd6BTagData", 0x1220);

		msgClass.put("MsgFirmwareUpgrade", 0x400);
		msgClass.put("MsgBasebandUpgrade", 0x401);

		msgClass.put("MsgSWRQuery", 0x505);
		msgClass.put("MsgCarrierWave", 0x500);

		// Reverse map. A type value given twice (0x100) keeps one class name, and which one
		// depends on HashMap order.
		msgType = new HashMap<Integer, String>();
		for (String s : msgClass.keySet()) {
			msgType.put(msgClass.get(s), s);
		}
	}
}
