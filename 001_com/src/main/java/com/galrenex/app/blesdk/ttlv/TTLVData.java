package com.galrenex.app.blesdk.ttlv;

/**
 * One outgoing payload entry for EncodeTools. type is 0/1 (boolean), 2 (Long or Double),
 * 3 (byte[]) or 4 (struct, data an ArrayList of TTLVData). With ttlv false only the id is sent.
 */
public class TTLVData {

    public boolean ttlv = true;
    public short id;
    public short type;
    private Object data;

    public TTLVData(short id, short type, Object data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
