/*
 * Type-name strings; "Double" and "Long" match the simple class names that DecodeTools compares
 * against when it decodes numbers.
 */
package com.galrenex.app.blesdk.constant;

/**
 * 数据类型
 **/


public class DataStyle {

    public static final String DOUBLE = "Double";
    public static final String LONG = "Long";
    public static final String BYTE = "byte[]";
    public static final String BOOLEAN = "Boolean";
    public static final String Array = "ArrayList";


}
