/*
 * Send status codes with fixed int values (Timeout -1, Success 0, Failed 1). forValue maps an int
 * back to a constant through a table that each constant fills from its own constructor.
 */
package com.milerio.API;

import java.util.HashMap;

/**
 * 消息状态码，定义消息发送状态。
 */
public enum MsgStatusCode {
    /**
     * 消息发送超时
     */
    Timeout(-1),
    /**
     * 发送成功
     */
    Success(0),
    /**
     * 发送失败
     */
    Failed(1);
    ;
    private int intValue;
    private static HashMap<Integer, MsgStatusCode> mappings;

    /**
     * Created lazily because enum constructors run before static initializers, so the map has to
     * exist when the first constant registers itself.
     */
    private static HashMap<Integer, MsgStatusCode> getMappings() {
        if (mappings == null) {
            synchronized (MsgStatusCode.class)
            {
                if (mappings == null) {
                    mappings = new HashMap<Integer, MsgStatusCode>();
                }
            }
        }
        return mappings;
    }

    MsgStatusCode(int value) {
        intValue = value;
        MsgStatusCode.getMappings().put(value, this);
    }
    public int getValue() {
        return intValue;
    }

    public static MsgStatusCode forValue(int value) {
        // Returns null for a value that has no constant.
        return getMappings().get(value);
    }
}
