/*
 * Static lookup tables that tie each protocol message class to its request and response type
 * bytes. msgClass is keyed by simple class name and is read by the BaseMessage and
 * BaseMessageNotification constructors to pick the frame's type byte. msgType is keyed by type
 * byte and is read by Decode to map a received byte to a class name and request ID. Both maps are
 * filled once in the static initializer.
 */
package com.milerio.API.protocol.rrp;

import java.util.HashMap;

public class MessageType {
    /**
     * Name must equal the simple name of a class in this package, because Decode loads it with
     * Class.forName after prefixing the package name.
     */
    public static class MsgInfo {
        public MsgInfo(String Name, byte RequestID, byte ResponeseID) {
            this.Name = Name;
            this.RequestID = RequestID;
            this.ResponeseID = ResponeseID;
        }

        public String Name;
        public byte RequestID;
        public byte ResponeseID;
    }
    /**
     * Both start null and are assigned in the static block below, which runs when the class is
     * first used, before any constructor or decoder lookup reads them.
     */
    public static HashMap<String, MsgInfo> msgClass = null;
    public static HashMap<Byte, MsgInfo> msgType = null;
    static {
        msgClass = new HashMap<String, MsgInfo>();
        // In every entry the request ID is even and the response ID is one higher, e.g. 0x84 and
        // 0x85 for MsgReadTag.
        msgClass.put("MsgHardwareVersionQuery", new MsgInfo("MsgHardwareVersionQuery", (byte) 0x00, (byte) 0x01));
        msgClass.put("MsgFirmwareVersionQuery", new MsgInfo("MsgFirmwareVersionQuery", (byte) 0x02, (byte) 0x03));
        msgClass.put("MsgPowerConfig", new MsgInfo("MsgPowerConfig", (byte) 0x10, (byte) 0x11));
        msgClass.put("MsgPowerQuery", new MsgInfo("MsgPowerQuery", (byte) 0x12, (byte) 0x13));
        msgClass.put("MsgFreqConfig", new MsgInfo("MsgFreqConfig", (byte) 0x14, (byte) 0x15));
        msgClass.put("MsgFreqQuery", new MsgInfo("MsgFreqQuery", (byte) 0x16, (byte) 0x17));
        msgClass.put("MsgGen2ParamConfig", new MsgInfo("MsgGen2ParamConfig", (byte) 0x20, (byte) 0x21));
        msgClass.put("MsgGen2ParamQuery", new MsgInfo("MsgGen2ParamQuery", (byte) 0x22, (byte) 0x23));
        msgClass.put("MsgAntennaConfig", new MsgInfo("MsgAntennaConfig", (byte) 0x28, (byte) 0x29));
        msgClass.put("MsgAntennaQuery", new MsgInfo("MsgAntennaQuery", (byte) 0x2A, (byte) 0x2B));
        msgClass.put("MsgFreqAreaConfig", new MsgInfo("MsgFreqAreaConfig", (byte) 0x2C, (byte) 0x2D));
        msgClass.put("MsgFreqAreaQuery", new MsgInfo("MsgFreqAreaQuery", (byte) 0x2E, (byte) 0x2F));
        msgClass.put("MsgGpioConfig", new MsgInfo("MsgGpioConfig", (byte) 0x46, (byte) 0x47));
        msgClass.put("MsgGpioQuery", new MsgInfo("MsgGpioQuery", (byte) 0x48, (byte) 0x49));
        msgClass.put("MsgRfParamConfig", new MsgInfo("MsgRfParamConfig", (byte) 0x52, (byte) 0x53));
        msgClass.put("MsgRfParamQuery", new MsgInfo("MsgRfParamQuery", (byte) 0x54, (byte) 0x55));
        msgClass.put("MsgIpParamConfig", new MsgInfo("MsgIpParamConfig", (byte) 0x58, (byte) 0x59));
        msgClass.put("MsgComParamConfig", new MsgInfo("MsgComParamConfig", (byte) 0x66, (byte) 0x67));
        msgClass.put("MsgReaderReset", new MsgInfo("MsgReaderReset", (byte) 0x68, (byte) 0x69));
        msgClass.put("MsgTagFilter", new MsgInfo("MsgTagFilter", (byte) 0x6E, (byte) 0x6F));
        msgClass.put("MsgEpcTidInventoryConfig", new MsgInfo("MsgEpcTidInventoryConfig", (byte) 0x70, (byte) 0x71));
        msgClass.put("MsgEpcTidInventoryQuery", new MsgInfo("MsgEpcTidInventoryQuery", (byte) 0x72, (byte) 0x73));
        msgClass.put("MsgStop", new MsgInfo("MsgStop", (byte) 0x8C, (byte) 0x8D));
        msgClass.put("MsgTagInventory_Single", new MsgInfo("MsgTagInventory_Single", (byte) 0x80, (byte) 0x81));
        msgClass.put("MsgTagInventory", new MsgInfo("MsgTagInventory", (byte) 0x82, (byte) 0x83));
        msgClass.put("MsgReadTag", new MsgInfo("MsgReadTag", (byte) 0x84, (byte) 0x85));
        msgClass.put("MsgWriteTag", new MsgInfo("MsgWriteTag", (byte) 0x86, (byte) 0x87));
        msgClass.put("MsgLockTag", new MsgInfo("MsgLockTag", (byte) 0x88, (byte) 0x89));
        msgClass.put("MsgKillTag", new MsgInfo("MsgKillTag", (byte) 0x8A, (byte) 0x8B));

        msgClass.put("RXDErrMsg", new MsgInfo("RXDErrMsg", (byte) 0xFE, (byte) 0xFF));
        msgType = new HashMap<Byte,MsgInfo>();
        // Each entry is stored under both of its bytes. No byte repeats across entries, so HashMap
        // iteration order cannot change the result. Decode.getMessageID turns a received 0x85 into
        // the request byte 0x84, the signed int -124.
        for (String s: msgClass.keySet()) {
           msgType.put(msgClass.get(s).RequestID, msgClass.get(s));
           msgType.put(msgClass.get(s).ResponeseID, msgClass.get(s));
        }
    }
}
