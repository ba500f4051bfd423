/*
 * Declares a public class with no fields or methods.
 */
package com.galrenex.app.blesdk.constant;

public class BleConstant {
}
