/*
 * Single-method callback that receives a device MAC string.
 */
package com.galrenex.app.blesdk.listener;

public interface IConnectChange {


    void onChange(String deviceMac);
}
