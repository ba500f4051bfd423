package com.milerio.API;

/**
 * RS485串口端口
 */
public class Rs485Port extends IPort
{

    /**
     * 获取或设置485串口下RFID的的485识别地址
     * @return 485地址
     */
    private byte address;
    /**
     * Address given at construction. The setter can replace it later.
     */
    public final byte getAddress()
    {
        return address;
    }
    public final void setAddress(byte value)
    {
        address = value;
    }



    /**
     * RS485串口端口
     * @param portName 串口名称
     * @param baudRate 波特率
     * @param address 485地址
     */
    public Rs485Port(String portName, BaudRate baudRate, byte address)
    {
        // connStr takes the same "name:baud" form as Rs232Port. The address passes through
        // unchanged.
        this("",address);
        this.connStr = portName + ":" + baudRate.toString().substring(1);
    }

    /**
     * RS485串口端口
     * @param connStr 连接字符串
     * @param address 485地址
     */
    public Rs485Port(String connStr, byte address)
    {
        // Stores the address after the base constructor has run.
        super(connStr);
        this.port = PortType.RS232 ;
        this.address = address;
    }
}
