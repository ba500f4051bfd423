/*
 * Receives each scan match as a ScanDevice, possibly repeatedly per device, or the scan error.
 */
package com.galrenex.app.blesdk.bleservice;

import com.galrenex.app.blesdk.ble.ScanDevice;

/**
 * 扫描回调
 */
public interface IScanCallBack {
    void onScan(ScanDevice scan);

    void onFail(Throwable throwable);
}
