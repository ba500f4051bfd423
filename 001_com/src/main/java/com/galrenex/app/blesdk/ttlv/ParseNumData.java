package com.galrenex.app.blesdk.ttlv;

import java.lang.reflect.ParameterizedType;

/**
 * A decoded number and the offset after it. Made as an anonymous subclass, e.g.
 * new ParseNumData&lt;Long&gt;() {}, so that getFType can read the type argument.
 */
public abstract class ParseNumData<T> {

    private int offset;
    private T data;

    public Class<T> getFType() {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<T>) type.getActualTypeArguments()[0];
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
