/*
 * Abstract holder of a received byte array for subclasses to read.
 */
package com.milerio.API.core;

public abstract class ReceivedInfo {
    protected byte[] buff;

    public ReceivedInfo(byte[] buff) {
        this.buff = buff;
    }

}
