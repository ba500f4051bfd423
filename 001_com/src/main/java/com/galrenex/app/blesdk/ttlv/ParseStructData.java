package com.galrenex.app.blesdk.ttlv;

import java.util.List;

/**
 * Decoded struct elements, in order, and the offset after the struct.
 */
public class ParseStructData {

    private int offset;
    private List<ReceiveTTLVData> data;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public List<ReceiveTTLVData> getData() {
        return data;
    }

    public void setData(List<ReceiveTTLVData> data) {
        this.data = data;
    }
}
