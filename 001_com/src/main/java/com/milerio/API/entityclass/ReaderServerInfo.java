/*
 * Holds reader and target addresses, ports and work mode. The constructor allocates a zeroed
 * six-byte MAC array.
 */
package com.milerio.API.entityclass;

public class ReaderServerInfo
{
    public String reader_IP;
    public String reader_GateWay;
    public String target_IP;
    public int reader_Port;
    public int target_Port;
    public int work_Mode;
    public byte[] reader_MAC;
    public ReaderServerInfo(){
        this.reader_MAC = new byte[6];
    }
}
