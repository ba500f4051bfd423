/*
 * Inventory sessions S0 to S2 coded by position, so forValue(3) throws.
 */
package com.milerio.API.entityclass;

/*功能：
会话*/
public enum SessionMode {

    //会话S0
    S0,

    //会话S1
    S1,

    //会话S2
    S2;

    public int getValue() {
        return this.ordinal();
    }

    public static SessionMode forValue(int value) {
        return values()[value];
    }

}
