/*
 * Called by the server managers with a device's IP and true when it is registered or false when
 * its socket is found closed.
 */
package com.milerio.server;

public interface IDeviceConnectCallback
{
    // 设备连接的回调方法
    void deviceConnected(String deviceIp, boolean connect);
}
