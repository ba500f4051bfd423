/*
 * Port kinds numbered by ordinal, TcpClient 0 and RS232 1; forValue indexes values(), so any other
 * int throws ArrayIndexOutOfBoundsException.
 */
package com.milerio.API;

/**
 * 端口类型
 */
public  enum PortType
    {
    /**
     * TCP客户端
     */
    TcpClient,
    /**
     * RS232端口
     */
    RS232,
    ;

    public int getValue()
    {
        return this.ordinal();
    }

    public static PortType forValue(int value)
    {
        return values()[value];
    }
}
