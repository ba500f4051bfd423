/*
 * Holds a frame that passed its checks. The packet ID and command are split out, and the payload
 * entries are kept by their id.
 */
package com.galrenex.app.blesdk.ttlv;

import java.util.Map;

/**
 * A checked frame: its packet ID, command and payload entries by id.
 */
public class ParseResultData {

    private int packetID;
    private int cmd;
    /**
     * A Map keyed by entry id, so it holds at most one entry for each id.
     */
    private Map<Integer, ReceiveTTLVData> valueMap;

    public int getPacketID() {
        return packetID;
    }

    public void setPacketID(int packetID) {
        this.packetID = packetID;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public Map<Integer, ReceiveTTLVData> getValueMap() {
        return valueMap;
    }

    public void setValueMap(Map<Integer, ReceiveTTLVData> valueMap) {
        this.valueMap = valueMap;
    }
}
