/*
 * Holds remote server settings: mode (Mode_NULL at first), address, port, URL (empty at first),
 * credentials and interval.
 */
package com.milerio.API.entityclass;

/**
 * 功能：设置远程服务器配置
 */
public class RemoteServerParameter
{
    public enum ServerMode
    {
        Mode_NULL,
        Mode_HTTP,
        Mode_MQTT,
        Mode_TCP
    }

    public ServerMode serverMode = ServerMode.Mode_NULL;
    public String IP;
    public short Port;
    public String Url = "";
    public String UserName;
    public String PassWord;
    public int Interval;
}
