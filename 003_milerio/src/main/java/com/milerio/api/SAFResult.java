package com.milerio.api;

/**
 * Built only inside com.milerio.api, since the constructor is package-private. The arrays are stored
 * and returned without copying.
 */
public class SAFResult {

    private int resultCode;
    private byte[] data;
    private byte[] subData;

    SAFResult(int resultCode, byte[] data, byte[] subData) {
        this.resultCode = resultCode;
        this.data = data;
        this.subData = subData;
    }

    public int getResultCode() {
        return resultCode;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getSubData() {
        return subData;
    }
}
