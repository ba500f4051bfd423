/*
 * Answers whether a looked-up characteristic supports notifications; false also means not found.
 */
package com.galrenex.app.blesdk.bleservice;

public interface INotifyCallBack {
    void isNotify(boolean flag);
}
