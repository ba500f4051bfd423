/*
 * Protocol identifiers numbered by ordinal from Unknown 0 to CPP 10, so inserting a constant
 * shifts the values after it; forValue throws outside that range.
 */
package com.milerio.API;

/**
 * 协议类型
 */
public enum ProtocolVersion {
    /**
     * 未知
     */
    Unknown,
    CRP,
    LRP,
    RRP,
    GXP,
    YWG,
    GRP,
    DHP,
    PRP,
    DRP,
    CPP,
    ;


    public int getValue() {
        return this.ordinal();
    }
    public static ProtocolVersion forValue(int value) {
        return values()[value];
    }

}
