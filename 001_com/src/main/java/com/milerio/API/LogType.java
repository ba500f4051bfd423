/*
 * Log levels numbered by ordinal from Debug 0 to Fatal 4; forValue throws for any other int.
 */
package com.milerio.API;

public enum LogType
{
    Debug,
    Info,
    Error,
    Warn,
    Fatal
    ;
    public int getValue() {
        return this.ordinal();
    }
    public static LogType forValue(int value) {
        return values()[value];
    }
}
