package com.galrenex.app.blesdk.utils;

import com.galrenex.app.blesdk.bleservice.IBleService;
import com.galrenex.app.blesdk.bleservice.IBleServiceImpl;

/**
 * Hands out the one IBleService of the app. It is made on first use, so
 * QuecBleServiceManager.init must have run before.
 */
public class BleServiceLocater {

    private static IBleService bleService = null;

    private BleServiceLocater() {

    }

    public static synchronized <T> T getService(Class<T> clazz) {
        if (bleService == null) {
            bleService = new IBleServiceImpl();
        }
        return clazz.cast(bleService);
    }
}
