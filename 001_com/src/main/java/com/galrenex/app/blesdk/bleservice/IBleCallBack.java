/*
 * Reports the outcome of a connection attempt: success, or the failure cause.
 */
package com.galrenex.app.blesdk.bleservice;

public interface IBleCallBack {
    void onSuccess();

    void onFail(Throwable e);
}
