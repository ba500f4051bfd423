/*
 * Network working modes coded by position: UDP 0, TCP client 1, UDP server 2, TCP server 3.
 */
package com.milerio.API.entityclass;

/*功能:网络工作模式*/
public enum NetWorkMode
{
    //UDP模式
    UDP,

    //Tcp客户端模式
    TcpClient,

    //Udp服务器模式
    UdpServer,

    //Tcp服务器模式
    TcpServer;

    public int getValue()
    {
        return this.ordinal();
    }

    public static NetWorkMode forValue(int value)
    {
        return values()[value];
    }
}
