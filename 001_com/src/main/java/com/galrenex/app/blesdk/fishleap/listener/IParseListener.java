package com.galrenex.app.blesdk.fishleap.listener;

import java.util.Map;

/**
 * Receives a map with one entry per status or finished scan, or an empty map when a scan finds no
 * named network.
 */
public interface IParseListener {
    /**
     * @param result HashMap<Integer,Object> key:0 list
     *               key:1000,success
     *               key:1002,parse error
     *               key:1003,ssid error
     *               key:1004,password error
     *               key:1005,no network
     */
    void onResult(Map<Integer, Object> result);
}
