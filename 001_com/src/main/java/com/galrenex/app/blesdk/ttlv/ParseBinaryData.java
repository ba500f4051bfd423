/*
 * Return pair for one binary decode step: the bytes that were read and the offset where the next
 * read starts.
 */
package com.galrenex.app.blesdk.ttlv;

/**
 * Decoded binary value and the offset after it.
 */
public class ParseBinaryData {

    private int offset;
    private byte[] data;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
