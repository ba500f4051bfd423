/*
 * Keeps one RxBleClient and the Application for the whole process. init must be called before
 * getRxBleClient, which returns null until then, and calling init again replaces the client. init
 * also sets library logging to INFO with full MAC addresses, full UUIDs and attribute values, and
 * installs a process-wide RxJava error handler.
 */
package com.galrenex.app.blesdk.utils;

import android.app.Application;

import com.polidea.rxandroidble2.LogConstants;
import com.polidea.rxandroidble2.LogOptions;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.exceptions.BleException;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

public class QuecBleServiceManager {
    private static QuecBleServiceManager instance = null;

    private RxBleClient rxBleClient;
    private Application application;

    private QuecBleServiceManager() {

    }

    public static QuecBleServiceManager getInstance() {
        if (instance == null) {
            synchronized (QuecBleServiceManager.class) {
                if (instance == null) {
                    instance = new QuecBleServiceManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        rxBleClient = RxBleClient.create(application);
        RxBleClient.updateLogOptions(new LogOptions.Builder()
                .setLogLevel(LogConstants.INFO)
                .setMacAddressLogSetting(LogConstants.MAC_ADDRESS_FULL)
                .setUuidsLogSetting(LogConstants.UUIDS_FULL)
                .setShouldLogAttributeValues(true)
                .build()
        );
        // Undeliverable errors caused by a BleException are dropped. Every other error is rethrown
        // wrapped in a RuntimeException.
        RxJavaPlugins.setErrorHandler(throwable -> {
            // BLE errors that could no longer be delivered are swallowed
            if (throwable instanceof UndeliverableException
                    && throwable.getCause() instanceof BleException) {
                return;
            }
            throw new RuntimeException("Unexpected Throwable in RxJavaPlugins error handler",
                    throwable);
        });
    }

    public RxBleClient getRxBleClient() {
        return rxBleClient;
    }

    public Application getApplication() {
        return application;
    }
}
