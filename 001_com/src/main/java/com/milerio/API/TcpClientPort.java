package com.milerio.API;

/**
 *  TCP客户端端口
 */
public class TcpClientPort extends IPort
{
    /**
     * TCP客户端端口
     * @param iP 设备的IP地址
     * @param port 网络端口
     */
    public TcpClientPort(String iP, int port)
    {
        // connStr becomes the IP, a colon, then the port in decimal. There is no range check.
        this("");
        this.connStr = iP + ":" + String.valueOf(port) ;
    }

    /**
     * TCP客户端端口
     * @param connStr 连接字符串
     */
    public TcpClientPort(String connStr)
    {
        super(connStr);
        this.port = PortType.TcpClient;
    }
}
