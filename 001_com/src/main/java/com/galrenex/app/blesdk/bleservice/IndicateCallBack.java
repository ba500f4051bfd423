/*
 * Answers whether a looked-up characteristic supports indications; false also means not found.
 */
package com.galrenex.app.blesdk.bleservice;

public interface IndicateCallBack {
    void isIndicate(boolean flag);
}
