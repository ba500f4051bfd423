/*
 * Receives each discovered characteristic together with its service UUID, or a discovery error.
 */
package com.galrenex.app.blesdk.bleservice;

import com.galrenex.app.blesdk.ble.FindCharacter;

public interface IFindServiceCallBack {
    void onScan(String serviceUUid, FindCharacter findCharacter);

    void onFail(Throwable throwable);
}
