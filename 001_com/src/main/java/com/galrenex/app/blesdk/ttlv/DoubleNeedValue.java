package com.galrenex.app.blesdk.ttlv;

/**
 * A double as all its digits (value) and its number of decimal places (count).
 */
public class DoubleNeedValue {

    private long value;
    private int count;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
