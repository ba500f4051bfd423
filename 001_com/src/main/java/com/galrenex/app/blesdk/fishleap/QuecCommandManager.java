/*
 * Builds AT command strings for a Wi-Fi scan and for joining a network, and returns them as UTF-8
 * bytes from a lazily created single instance.
 */
package com.galrenex.app.blesdk.fishleap;

import java.nio.charset.StandardCharsets;

public class QuecCommandManager {

    private static QuecCommandManager instance = null;

    public static QuecCommandManager getInstance() {
        if (instance == null) {
            synchronized (QuecCommandManager.class) {
                if (instance == null) {
                    instance = new QuecCommandManager();
                }
            }
        }
        return instance;
    }

    private QuecCommandManager() {
    }


    public byte[] getScanWifiCommand() {
        String content = "AT+QWSCAN";
        return content.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getConfigWifiCommandWithWifiName(String ssid, String password) {
        // The ssid and password are joined by a comma with no quoting or escaping. Only this
        // command ends with NUL, CR and LF; the scan command has no terminator.
        String content = "AT+QSTAAPINFO=" + ssid + "," + password + "\0\r\n";
        return content.getBytes(StandardCharsets.UTF_8);
    }
}
