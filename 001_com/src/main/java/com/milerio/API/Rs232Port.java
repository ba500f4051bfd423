package com.milerio.API;

public class Rs232Port extends IPort
{
    /**
     * RS232串口端口
     * @param portName 串口名称
     * @param baudRate 波特率
     */
    public Rs232Port(String portName, BaudRate baudRate)
    {
        // connStr becomes the port name, a colon, then baudRate.toString() without its first
        // character.
        this("");
        this.connStr = portName + ":" + baudRate.toString().substring(1);
    }

    /**
     * RS232串口端口
     * @param connStr 连接字符串
     */
    public Rs232Port(String connStr)
    {
        super(connStr);
        this.port = PortType.RS232;
    }
}
