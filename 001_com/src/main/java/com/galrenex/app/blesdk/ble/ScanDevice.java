/*
 * Holds one scan hit as values fixed in the constructor: the advertised name, MAC text, signal
 * strength and advertisement flags. Only getters follow, so any change needs a new object.
 */
package com.galrenex.app.blesdk.ble;

/**
 * One advertisement seen while scanning.
 */
public class ScanDevice {

    private String name;
    private String mac;
    private int rssi;
    private int advertiseFlags;

    public ScanDevice(String name, String mac, int rssi, int advertiseFlags) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        this.advertiseFlags = advertiseFlags;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    public int getAdvertiseFlags() {
        return advertiseFlags;
    }
}
