/*
 * Receives the bytes from a read, write, notification or indication, or the error that ended it.
 */
package com.galrenex.app.blesdk.bleservice;

public interface IFeedbackCallBack {

    void receiveData(byte[] value);

    void onFail(Throwable throwable);
}
