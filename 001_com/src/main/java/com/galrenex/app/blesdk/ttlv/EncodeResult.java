package com.galrenex.app.blesdk.ttlv;

/**
 * A built frame: the bytes to write and its key (command in the upper 16 bits, packet ID in the
 * lower 16).
 */
public class EncodeResult {

    private int cmdKey;
    private byte[] cmdData;

    public int getCmdKey() {
        return cmdKey;
    }

    public void setCmdKey(int cmdKey) {
        this.cmdKey = cmdKey;
    }

    public byte[] getCmdData() {
        return cmdData;
    }

    public void setCmdData(byte[] cmdData) {
        this.cmdData = cmdData;
    }
}
