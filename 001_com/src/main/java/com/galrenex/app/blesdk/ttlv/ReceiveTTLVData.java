package com.galrenex.app.blesdk.ttlv;

/**
 * One decoded payload entry: Boolean for type 0/1, Long or Double for 2, byte[] for 3 and a List
 * of ReceiveTTLVData for 4.
 */
public class ReceiveTTLVData<T> {

    private int id;
    private int type;
    private T data;

    public ReceiveTTLVData(int id, int type, T data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
