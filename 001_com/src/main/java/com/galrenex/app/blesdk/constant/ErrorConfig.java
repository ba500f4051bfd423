/*
 * Fixed message texts for a rejected parameter and a rejected data parameter.
 */
package com.galrenex.app.blesdk.constant;

public class ErrorConfig {
    public static final String PARAMS_ERROR = "Illegal parameter type";
    public static final String PARAMS_DATA_ERROR = "Illegal data parameter type";
}
