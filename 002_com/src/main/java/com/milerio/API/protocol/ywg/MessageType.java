/*
 * Maps a message class's simple name to its 16-bit message ID, and also holds the reverse lookup;
 * both maps are filled once in a static initializer. GreetMessage reads msgClass in its
 * constructor, so a class name that is absent here or spelled differently leaves the message ID at
 * 0. Each ID is written into the frame high byte first, so 0x2108 becomes 0x21, 0x08.
 */
package com.milerio.API.protocol.ywg;

import java.util.HashMap;

public class MessageType {
    public static HashMap<String, Integer> msgClass = null;
    public static HashMap<Integer, String> msgType = null;

    static {
        msgClass = new HashMap<String, Integer>();
        msgClass.put("GetProductModel", 0x1003);
        msgClass.put("GetSoftVersion", 0x1004);
        msgClass.put("GetHardVersion", 0x1005);
        msgClass.put("GetSerialNumber", 0x1006);
        msgClass.put("StopRead", 0x1101);
        msgClass.put("FactoryReset", 0x1102);
        msgClass.put("ReStart", 0x1107);
        msgClass.put("GetFreqChannel", 0x1201);
        msgClass.put("GetFreqPoint", 0x1202);
        msgClass.put("GetPowerLevel", 0x1203);
        msgClass.put("GetPowerInfo", 0x1204);
        msgClass.put("GetAntEnable", 0x1205);
        msgClass.put("GetRSSISwitch", 0x1206);
        msgClass.put("GetInventoryMode", 0x1207);
        msgClass.put("GetPortNumber", 0x1208);
        msgClass.put("SetPowerInfo", 0x1304);
        msgClass.put("SetAntEnable", 0x1305);
        msgClass.put("SetRSSISwitch", 0x1306);
        msgClass.put("SetInventoryMode", 0x1307);

        msgClass.put("ReadEPC", 0x2001);
        msgClass.put("ReadTID", 0x2002);
        msgClass.put("GeneralRead", 0x2003);
        msgClass.put("SelectTag", 0x2101);
        msgClass.put("WriteEPC", 0x2102);
        msgClass.put("ReadUserdata", 0x2103);
        msgClass.put("WriteUserdata", 0x2104);
        msgClass.put("SetPassword", 0x2105);
        msgClass.put("KillPassword", 0x2106);
        msgClass.put("LockTag", 0x2107);
        msgClass.put("KillTag", 0x2108);
        msgClass.put("AccessTag", 0x2109);
        msgClass.put("GeneralWrite", 0x210A);

        msgClass.put("SearchModule", 0xD200);

        // The reverse map is built only after msgClass is complete. Each ID above is distinct, so
        // no name is overwritten and both maps end up the same size.
        msgType = new HashMap<Integer, String>();
        for (String key : msgClass.keySet()) {
            msgType.put(msgClass.get(key), key);
        }
    }
}
