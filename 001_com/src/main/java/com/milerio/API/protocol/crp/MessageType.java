/*
 * Two static maps built once at class load: msgClass takes a message class's simple name to its
 * type code, and msgType maps each code back to a name. The BaseMessage and
 * BaseMessageNotification constructors read msgClass to set msgType.
 * Decode.parseMessageNotification reads msgType, then loads the class com.milerio.API.protocol.crp
 * plus that name by reflection.
 */
package com.milerio.API.protocol.crp;

import java.util.HashMap;

/**
 * @see 消息命令类型
 */
public class MessageType {

    /**
     * @see 消息类型
     */
    public static HashMap<String, Integer> msgClass = null;

    /**
     * @see 消息ID
     */
    public static HashMap<Integer, String> msgType = null;

    static {
        msgClass = new HashMap<String, Integer>();
        // Keys must equal a class's simple name in this package exactly, because both the
        // constructor lookup and Class.forName use them; a code whose name has no class makes
        // parseMessageNotification print a stack trace and return null.
        msgClass.put("MsgReaderInfoQuery", 0x0100);
        // 0x0100 is shared with MsgReaderInfoQuery. The reverse map keeps only one name per code,
        // chosen by HashMap iteration order.
        msgClass.put("MsgFirmwareVersionQuery", 0x0100);
        msgClass.put("MsgComParamConfig", 0x0102);
        msgClass.put("MsgComParamQuery", 0x0103);
        msgClass.put("MsgRS485ParamConfig", 0x0115);
        msgClass.put("MsgRS485ParamQuery", 0x0116);
        msgClass.put("MsgIpParamConfig", 0x0104);
        msgClass.put("MsgIpParamQuery", 0x0105);
        msgClass.put("MsgGpoConfig", 0x0109);
        msgClass.put("MsgGpiQuery", 0x010A);
        msgClass.put("MsgGpiTriggerConfig", 0x010B);
        msgClass.put("MsgGpiTriggerStart", 0x1100);
        msgClass.put("MsgGpiTriggerStop", 0x1101);
        msgClass.put("MsgGpiTriggerQuery", 0x010C);
        msgClass.put("MsgWGParamConfig", 0x010D);
        msgClass.put("MsgWGParamQuery", 0x010E);
        msgClass.put("MsgReaderReset", 0x010F);
        msgClass.put("MsgTimeConfig", 0x0110);
        msgClass.put("MsgTimeQuery", 0x0111);
        msgClass.put("MsgKeepAlive", 0x0112);
        msgClass.put("MsgRxdKeepAlive", 0x1112);
        msgClass.put("MsgRfidCapabilityQuery", 0x0200);
        msgClass.put("MsgPowerConfig", 0x0201);
        msgClass.put("MsgPowerQuery", 0x0202);
        msgClass.put("MsgFrequencyBandConfig", 0x0203);
        msgClass.put("MsgFrequencyBandQuery", 0x0204);
        msgClass.put("MsgFrequencyConfig", 0x0205);
        msgClass.put("MsgFrequencyQuery", 0x0206);
        msgClass.put("MsgAntennaConfig", 0x0207);
        msgClass.put("MsgAntennaQuery", 0x0208);
        msgClass.put("MsgEpcBasebandParameterConfig", 0x020B);
        msgClass.put("MsgEpcBasebandParameterQuery", 0x020C);
        msgClass.put("MsgTagInventory", 0x0210);
        msgClass.put("MsgWriteTag", 0x0211);
        msgClass.put("MsgLockTag", 0x0212);
        msgClass.put("MsgKillTag", 0x0213);
        msgClass.put("Msg6BTagInventory", 0x0240);
        msgClass.put("MsgWrite6BTag", 0x0241);
        msgClass.put("MsgLock6BTag", 0x0242);
        msgClass.put("MsgQueryLock6BTag", 0x0243);
        msgClass.put("MsgStop", 0x02FF);
        msgClass.put("MsgRxdTagData", 0x1200);
        msgClass.put("MsgRxdTagStop", 0x1201);
        msgClass.put("MsgRxd6BTagData", 0x1220);
        msgClass.put("MsgRxd6BTagStop", 0x1221);
        msgClass.put("MsgFirmwareUpgrade", 0x0400);
        msgClass.put("MsgBasebandUpgrade", 0x0401);
        msgClass.put("MsgCarrierWave", 0x0500);
        msgClass.put("MsgSWRQuery", 0x0505);

        // Built after all puts. Decode.getMessageType reads only the low five bits of byte 1 plus
        // byte 2, so a code above 0x1FFF could never be matched; the largest here, 0x1221, fits.
        msgType = new HashMap<Integer, String>();
        for (String s : msgClass.keySet())
            msgType.put(msgClass.get(s), s);
    }
}
